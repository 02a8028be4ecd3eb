/*
 * Account tests that drive the real screens under Robolectric against the backend fake from
 * AppTest. openLogin reaches the login screen through the lesson tab. logIn fills in phone and
 * password, taps login, and returns the intent started next, which is null when the app only shows
 * a toast. The tests then check preferences, the stored Parent, the chat and push identities, and
 * the backend tables. Some tests change backend rows: one adds a parent and one changes a
 * password, then puts the seeded password back.
 */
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
import com.bc.ggj.parent.ui.personal.EditPwdActivity;
import com.bc.ggj.parent.ui.personal.FindInputPwdActivity;
import com.bc.ggj.parent.ui.personal.FindPwdActivity;
import com.bc.ggj.parent.ui.personal.RegisterActivityV2;
import com.bc.ggj.parent.ui.personal.RegisterThirdActivity;
import com.bc.ggj.parent.ui.personal.ResetPwdActivity;
import com.bc.ggj.parent.ui.personal.SettingActivity;
import com.bc.ggj.parent.util.CustomSharedPref;
import com.easemob.chat.EMChatManager;

import cn.jpush.android.api.JPushInterface;

/** Account jobs: log in, register with an SMS code, and their error paths. */
public class AccountTest extends AppTest {

    static LoginActivity openLogin() {
        // With no one logged in, tapping the lesson tab starts LoginActivity, and that intent is
        // taken from main.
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
        // Clearing old toasts keeps an earlier toast from ending the wait below before this
        // attempt has an outcome.
        ShadowToast.reset();
        type(login, R.id.mobile_edit, phone);
        type(login, R.id.pwd_edit, password);
        login.findViewById(R.id.login_bt).performClick();
        // The wait ends on either outcome: a started screen means success, and a toast means
        // refusal.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null);
        return nextStarted(login);
    }

    @Test
    public void logInStoresTheParentAndOpensTheMainScreen() {
        // The expected values below are the seeded parent's: id 1, its nickname and its phone.
        Intent next = logIn("13800000001", "123456");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences prefs = BaseApplication.getSharedPreferences();
        assertEquals("1", prefs.getString(BaseApplication.PARENTID, null));
        assertEquals("小明妈妈", prefs.getString(BaseApplication.NICKNAME, null));
        assertEquals("13800000001", ((Parent) CustomSharedPref.getObj(RuntimeEnvironment.getApplication(), "parentBean")).getMobilePhone());
        // Login also signs the chat client in as parent1 and sets the push alias to the phone
        // number.
        assertEquals("parent1", EMChatManager.getInstance().getCurrentUser());
        assertEquals("13800000001", JPushInterface.getAlias());
        // The login has to leave a login-log row and a device row in the backend.
        waitFor(() -> backend.table("loginLogs").size() > 0 && backend.table("devices").size() > 0);
    }

    @Test
    public void aWrongPasswordOrABadPhoneIsRefused() {
        assertNull(logIn("13800000001", "nope12"));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The log count is taken after the wrong password. The bad-phone attempt must leave it
        // unchanged, so the format check refuses that attempt before any login request is made.
        int logs = backend.table("loginLogs").size();
        ShadowToast.reset();
        assertNull(logIn("12345", "123456"));
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        assertEquals(logs, backend.table("loginLogs").size());
    }

    @Test
    public void registerWithTheSmsCodeLogsInAndOpensTheMainScreen() {
        LoginActivity login = openLogin();
        // The illustrate button on the login screen opens registration.
        login.findViewById(R.id.illustrate).performClick();
        RegisterActivityV2 register = start(RegisterActivityV2.class, nextStarted(login));
        type(register, R.id.et_tir_tel, "13900001111");
        register.findViewById(R.id.btn_tir_check).performClick();
        // Waits until the backend has recorded an SMS code for this number.
        waitFor(() -> backend.lastSmsCode("13900001111") != null);
        settle();
        type(register, R.id.et_tir_pwd, "secret1");
        // Chooses a code that differs from the sent one: if the sent code is 000000 it types
        // 111111, otherwise 000000.
        type(register, R.id.et_tir_check, "000000".equals(backend.lastSmsCode("13900001111")) ? "111111" : "000000");
        waitFor(() -> true);
        register.findViewById(R.id.btn_tir_sure).performClick();
        // Asserted right after the click with no wait, so the wrong code is refused at once with a
        // toast.
        assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
        // The correct code from the backend then lets registration go through.
        type(register, R.id.et_tir_check, backend.lastSmsCode("13900001111"));
        register.findViewById(R.id.btn_tir_sure).performClick();
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        // The ternary maps "parents table mentions the number" to non-null, so the assert fails if
        // the row is missing.
        assertNotNull(backend.table("parents").toString().contains("13900001111") ? "" : null);
        assertEquals("13900001111", BaseApplication.getSharedPreferences().getString(BaseApplication.TELEPHONE, null));
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() {
        // Registration is opened directly, without the login screen.
        RegisterActivityV2 register = start(RegisterActivityV2.class, new Intent(RuntimeEnvironment.getApplication(), RegisterActivityV2.class));
        type(register, R.id.et_tir_tel, "13800000001");
        register.findViewById(R.id.btn_tir_check).performClick();
        waitFor(() -> "此手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        // A number that is already registered gets no SMS code recorded in the backend.
        assertNull(backend.lastSmsCode("13800000001"));
        assertTrue(true);
    }

    @Test
    public void weChatLoginRegistersAnUnknownIdentityAndLogsIn() {
        // The identity is set before the WeChat tap. The test expects no parent to have it, so
        // login leads to third-party registration.
        System.setProperty("sharesdk.userId", "wx-openid-77");
        LoginActivity login = openLogin();
        login.findViewById(R.id.weixin).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent third = nextStarted(login);
        assertEquals(RegisterThirdActivity.class.getName(), third.getComponent().getClassName());
        RegisterThirdActivity register = start(RegisterThirdActivity.class, third);
        type(register, R.id.et_tir_nickname, "微信家长");
        type(register, R.id.et_tir_tel, "13700007777");
        register.findViewById(R.id.btn_tir_check).performClick();
        waitFor(() -> backend.lastSmsCode("13700007777") != null);
        settle();
        type(register, R.id.et_tir_check, backend.lastSmsCode("13700007777"));
        register.findViewById(R.id.btn_tir_sure).performClick();
        waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), nextStarted(register).getComponent().getClassName());
        Parent parent = (Parent) CustomSharedPref.getObj(RuntimeEnvironment.getApplication(), "parentBean");
        assertEquals("13700007777", parent.getMobilePhone());
        // The PARENTID preference must hold the same id as the stored Parent bean.
        assertEquals(String.valueOf(parent.getParentId()), BaseApplication.getSharedPreferences().getString(BaseApplication.PARENTID, null));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        LoginActivity login = openLogin();
        login.findViewById(R.id.forget_pwd).performClick();
        FindPwdActivity find = start(FindPwdActivity.class, nextStarted(login));
        type(find, R.id.mobile_et, "13900002222");
        find.findViewById(R.id.send_code).performClick();
        // The first request is refused because no parent has this number.
        waitFor(() -> "此手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // Adding a parent row with this phone and oldpass makes the second request succeed, so
        // this must come before the retry.
        backend.table("parents").add(new com.google.gson.JsonParser().parse(
                "{\"parentId\":50,\"mobilePhone\":\"13900002222\",\"password\":\"oldpass\",\"nickName\":\"n\"}"));
        find.findViewById(R.id.send_code).performClick();
        waitFor(() -> shadowOf(find).peekNextStartedActivity() != null);
        FindInputPwdActivity input = start(FindInputPwdActivity.class, nextStarted(find));
        // The received code goes into the mobile_et field of the input screen.
        type(input, R.id.mobile_et, backend.lastSmsCode("13900002222"));
        input.findViewById(R.id.illustrate).performClick();
        ResetPwdActivity reset = start(ResetPwdActivity.class, nextStarted(input));
        // Both fields get the same new password.
        type(reset, R.id.nick_edit, "newpass1");
        type(reset, R.id.pwd_edit, "newpass1");
        reset.findViewById(R.id.perfect_bt).performClick();
        waitFor(() -> shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(reset).getComponent().getClassName());
        // After the reset the old password is refused and the new one logs in.
        assertNull(logIn("13900002222", "oldpass"));
        assertEquals(MainActivity.class.getName(), logIn("13900002222", "newpass1").getComponent().getClassName());
    }

    @Test
    public void theBackendRefusesABadSign() {
        // Calls the API directly with the sign "bad", so the backend itself must refuse it.
        String reply = com.bc.ggj.parent.webservice.base.GGLAPI.getInstance().resetPassword("13800000001", "x123456", "bad");
        // -3 is the error id this test expects when the sign is refused.
        assertEquals("-3", com.bc.ggj.parent.webservice.base.ParseData.parseAccount(reply).getErrorId());
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        logIn("13800000001", "123456");
        SettingActivity settings = start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.ll_forget).performClick();
        EditPwdActivity edit = start(EditPwdActivity.class, nextStarted(settings));
        type(edit, R.id.ed_old_pwd, "wrong1");
        // The new password holds / and #, and the login at the end checks that it works as typed.
        type(edit, R.id.ed_new_pwd, "ab/c#12");
        type(edit, R.id.ed_new_pwd_again, "ab/c#12");
        edit.findViewById(R.id.illustrate).performClick();
        // A wrong old password is refused with a toast, and the form stays open for a retry.
        waitFor(() -> "旧密码输入有误".equals(ShadowToast.getTextOfLatestToast()));
        type(edit, R.id.ed_old_pwd, "123456");
        edit.findViewById(R.id.illustrate).performClick();
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // A successful change finishes the edit screen.
        assertTrue(edit.isFinishing());
        assertEquals(MainActivity.class.getName(), logIn("13800000001", "ab/c#12").getComponent().getClassName());
        // Puts back the seeded password 123456, which the other tests log in with.
        backend.table("parents").get(0).getAsJsonObject().addProperty("password", "123456");
    }

    @Test
    public void logOutClearsTheLoginClosesTheScreensAndOpensLogin() {
        logIn("13800000001", "123456");
        // The login has to register a device row for receiver 1 before logout can be checked to
        // remove it.
        waitFor(() -> backend.table("devices").toString().contains("\"receiverId\":\"1\""));
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        SettingActivity settings = start(SettingActivity.class, new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        settings.findViewById(R.id.btn_finish).performClick();
        // The finish button opens a confirm dialog, and its positive button confirms the logout.
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), nextStarted(settings).getComponent().getClassName());
        assertNull(BaseApplication.getSharedPreferences().getString(BaseApplication.PARENTID, null));
        assertNull(EMChatManager.getInstance().getCurrentUser());
        // A main screen started before the logout must be finishing afterwards.
        assertTrue(main.isFinishing());
        // Logout has to remove the device row for receiver 1.
        waitFor(() -> !backend.table("devices").toString().contains("\"receiverId\":\"1\""));
        MainActivity again = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        again.findViewById(R.id.tab_lesson).performClick();
        // A fresh main screen again sends the lesson tab to login, which shows the logged-in state
        // is gone.
        assertEquals(LoginActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }
}
