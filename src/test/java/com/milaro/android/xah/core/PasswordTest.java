/*
 * Robolectric tests cover finding back a lost password by SMS code and changing it with the old
 * password, all for the TestServer user PHONE. Each check taps through resetpw and waits for the
 * expected toast. Logging in again then shows whether the stored password changed ("200000") or
 * not ("200020"). The @After step writes "123456" back into the Store, so every test starts from
 * the same password.
 */
package com.milaro.android.xah.core;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.setting.ChangePwActivity;
import com.milaro.android.xah.setting.PswFindbackActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding back a lost password by SMS code, and changing it with the old one. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private static final String PHONE = "13900000003";

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void restorePassword() {
        // The password is reset in the Store directly, not through the app, so a failed test
        // cannot leave it changed.
        TestServer.get().store().userByPhone(PHONE).addProperty("password", "123456");
    }

    private static void type(PswFindbackActivity a, String phone, String code, String password) {
        ((EditText) a.findViewById(R.id.mobilephone)).setText(phone);
        ((EditText) a.findViewById(R.id.moblie_vlcode)).setText(code);
        ((EditText) a.findViewById(R.id.new_password)).setText(password);
    }

    /**
     * The helper waits until the latest toast equals the text, and returns false if that never
     * happens.
     */
    private static boolean toast(String text) {
        return TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void smsCodeResetsThePasswordThatThenLogsIn() {
        PswFindbackActivity a = Robolectric.buildActivity(PswFindbackActivity.class).setup().get();
        type(a, PHONE, "", "");
        Button code = a.findViewById(R.id.get_vicode_button);
        code.performClick();
        // A countdown label such as "59S" shows that the code request was accepted.
        assertTrue("countdown", TestServer.idleUntil(() -> code.getText().toString().matches("\\d+S")));
        // The code just sent is read back from the Store.
        type(a, PHONE, TestServer.get().store().lastVicode(PHONE), "654321");
        // The button's handler is called directly, with a null view.
        a.resetpw(null);
        assertTrue(toast("修改成功"));
        TestServer.idleUntil(a::isFinishing);
        // The screen returns the phone number and new password to its caller, which can use them
        // to log in.
        Intent result = shadowOf(a).getResultIntent();
        assertEquals(PHONE, result.getStringExtra("name"));
        assertEquals("654321", result.getStringExtra("passwd"));
        assertEquals("200000", TestServer.login(PHONE, "654321").getStatus());
    }

    @Test
    public void resetChecksItsFieldsAndTheCode() {
        PswFindbackActivity a = Robolectric.buildActivity(PswFindbackActivity.class).setup().get();
        // The checks run in order: empty phone, a ten-digit phone, empty password, empty code,
        // then a wrong code. Each input is built to trip only the next check.
        type(a, "", "1", "654321");
        a.resetpw(null);
        assertTrue(toast("手机号不能为空"));
        type(a, "1390000000", "1", "654321");
        a.resetpw(null);
        assertTrue(toast("请输入正确的手机号"));
        type(a, PHONE, "1", "");
        a.resetpw(null);
        assertTrue(toast("密码不能为空"));
        type(a, PHONE, "", "654321");
        a.resetpw(null);
        assertTrue(toast("验证码不能为空"));
        type(a, PHONE, "000000", "654321");
        a.resetpw(null);
        assertTrue(toast("修改失败"));
        // After the wrong code the new password is refused at login, so nothing was changed.
        assertEquals("200020", TestServer.login(PHONE, "654321").getStatus());
    }

    private static void change(ChangePwActivity a, String old, String pw, String confirm) {
        ((EditText) a.findViewById(R.id.password)).setText(old);
        ((EditText) a.findViewById(R.id.new_password)).setText(pw);
        ((EditText) a.findViewById(R.id.confirm_password)).setText(confirm);
        a.resetpw(null);
    }

    @Test
    public void changeNeedsTheOldPasswordAndTwoEqualNewOnes() {
        TestServer.login(PHONE, "123456");
        // The same screen is reused for all three attempts, so each attempt overwrites the fields.
        ChangePwActivity a = Robolectric.buildActivity(ChangePwActivity.class).setup().get();
        // Unequal new passwords are refused before the old one is even checked.
        change(a, "123456", "654321", "654320");
        assertTrue(toast("两次输入的密码不一致"));
        // A wrong old password is refused with "修改失败".
        change(a, "111111", "654321", "654321");
        assertTrue(toast("修改失败"));
        change(a, "123456", "654321", "654321");
        assertTrue(toast("修改成功"));
        assertEquals("200000", TestServer.login(PHONE, "654321").getStatus());
    }
}
