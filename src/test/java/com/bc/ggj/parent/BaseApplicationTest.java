/*
 * Checks the application object directly. After start-up its shared services exist and its base
 * URL is built from the backend's address. Its mobile-number check and its error-code handling
 * give the expected results. Toast text is read through ShadowToast, so the error test resets it
 * before the case that must show nothing.
 */
package com.bc.ggj.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.base.URLConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

/** The app's process starts, and the base rules the jobs rest on. */
public class BaseApplicationTest extends AppTest {

    @Test
    public void applicationStartsWithItsSdksAndPointsAtTheBackend() {
        // The cast shows that the running Application is the app's own subclass; the last
        // assertion then compares it with the static instance.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertNotNull(BaseApplication.getSharedPreferences());
        assertNotNull(BaseApplication.getLayoutInflater());
        assertTrue(ImageLoader.getInstance().isInited());
        // The base URL is the server's address with the fixed parent service path appended.
        assertEquals(backend.address() + "/ggjapiprj/webService/parent/", URLConfig.baseUrl);
        BaseApplication.showPormpt("提示");
        assertEquals("提示", ShadowToast.getTextOfLatestToast());
        assertTrue(app == BaseApplication.getInstance());
    }

    @Test
    public void mobileNumbersMustBeElevenDigitsWithAKnownPrefix() {
        BaseApplication app = BaseApplication.getInstance();
        assertTrue(app.isMobileNO("13812345678"));
        // The accepted numbers differ from the rejected 168 number only in their prefix, and the
        // last two cases are one digit short and one digit over eleven.
        assertTrue(app.isMobileNO("14712345678"));
        assertFalse(app.isMobileNO("16812345678"));
        assertFalse(app.isMobileNO("1381234567"));
        assertFalse(app.isMobileNO("138123456789"));
    }

    @Test
    public void serverErrorCodesShowTheirMessageAndOthersNothing() {
        RuntimeEnvironment.getApplication();
        BaseApplication app = BaseApplication.getInstance();
        app.handleError("-12");
        assertEquals("此手机号已注册", ShadowToast.getTextOfLatestToast());
        app.handleError("-13");
        assertEquals("此手机号未注册", ShadowToast.getTextOfLatestToast());
        app.handleError("-99");
        assertEquals("服务器未知错误", ShadowToast.getTextOfLatestToast());
        // Without the reset, the earlier toast would still be read here, so null shows that -6
        // raises no toast at all.
        ShadowToast.reset();
        app.handleError("-6");
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
