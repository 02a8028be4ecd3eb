package com.bc.ggj.parent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bc.ggj.parent.base.BaseApplication;
import com.bc.ggj.parent.model.Parent;
import com.bc.ggj.parent.ui.MainActivity;
import com.bc.ggj.parent.ui.personal.LoginActivity;
import com.bc.ggj.parent.ui.personal.RegisterActivityV2;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.easemob.chat.EMChatManager;

import cn.jpush.android.api.JPushInterface;

/** Account jobs: log in, register with an SMS code, and their error paths. */
public class AccountTest extends AppTest {

    static LoginActivity openLogin() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        main.findViewById(R.id.tab_lesson).performClick();
        return start(LoginActivity.class, nextStarted(main));
    }

    static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Logs in through the login screen and returns the screen it opened. */
    static Intent logIn(String phone, String password) {
        LoginActivity login = openLogin();
        ShadowToast.reset();
        type(login, R.id.mobile_edit, phone);
        type(login, R.id.pwd_edit, password);
        login.findViewById(R.id.login_bt).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return nextStarted(login);
    }

    @Test
    public void logInStoresTheParentAndOpensTheMainScreen() {
        Intent next = logIn("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = BaseApplication.getSharedPreferences();
        assertEquals("1", prefs.getString(BaseApplication.PARENTID, null));
        assertEquals("小明妈妈", prefs.getString(BaseApplication.NICKNAME, null));
        assertEquals("13800000001", ((Parent) CustomSharedPref.getObj(RuntimeEnvironment.getApplication(), "parentBean")).getMobilePhone());
        assertEquals("parent1", EMChatManager.getInstance().getCurrentUser());
        assertEquals("13800000001", JPushInterface.getAlias());
        waitFor(() -> backend.table("loginLogs").size() > 0 && backend.table("devices").size() > 0);
    }

    @Test
    public void aWrongPasswordOrABadPhoneIsRefused() {
        assertNull(logIn("13800000001", "nope12"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        int logs = backend.table("loginLogs").size();
        ShadowToast.reset();
        assertNull(logIn("12345", "123456"));
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(logs, backend.table("loginLogs").size());
    }

    @Test
    public void registerWithTheSmsCodeLogsInAndOpensTheMainScreen() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.illustrate).performClick();
        RegisterActivityV2 register = start(RegisterActivityV2.class, nextStarted(login));
        type(register, R.id.et_tir_tel, "13900001111");
        register.findViewById(R.id.btn_tir_check).performClick();
        waitFor(() -> backend.lastSmsCode("13900001111") != null);
        type(register, R.id.et_tir_pwd, "secret1");
        type(register, R.id.et_tir_check, "000000".equals(backend.lastSmsCode("13900001111")) ? "111111" : "000000");
        waitFor(() -> true);
        register.findViewById(R.id.btn_tir_sure).performClick();
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        type(register, R.id.et_tir_check, backend.lastSmsCode("13900001111"));
        register.findViewById(R.id.btn_tir_sure).performClick();
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        assertNotNull(backend.table("parents").toString().contains("13900001111") ? "" : null);
        assertEquals("13900001111", BaseApplication.getSharedPreferences().getString(BaseApplication.TELEPHONE, null));
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() {
        RegisterActivityV2 register = start(RegisterActivityV2.class, new Intent(RuntimeEnvironment.getApplication(), RegisterActivityV2.class));
        type(register, R.id.et_tir_tel, "13800000001");
        register.findViewById(R.id.btn_tir_check).performClick();
        waitFor(() -> "此手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(backend.lastSmsCode("13800000001"));
        assertTrue(true);
    }
}
