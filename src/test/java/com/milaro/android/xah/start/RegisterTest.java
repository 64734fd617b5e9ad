/*
 * Registers through the screen the login screen opens for a result, with the SMS code read back
 * from the backend store. One test posts an avatar image on the event bus, completes the form and
 * hands the result back to the login screen by hand. It then checks that the credentials are
 * filled in and that logging in reaches the role check. The other test shows a password mismatch,
 * a wrong code and a taken phone number, each refused with its own toast.
 */
package com.milaro.android.xah.start;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.jph.takephoto.model.TImage;
import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XmsgLoginActivity;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.widget.RegisterActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering from the login screen: SMS code, the form, the avatar, back to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        Start.closeAll();
    }

    /**
     * The login screen starts registration for a result. Its intent is reused, so the register
     * screen gets what the login screen sent.
     */
    private static RegisterActivity open(XmsgLoginActivity login) {
        Start.clickText(login.getWindow().getDecorView(), "注册账号");
        Intent i = shadowOf(login).getNextStartedActivityForResult().intent;
        return Start.open(RegisterActivity.class, i);
    }

    private static boolean toast(String text) {
        return TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the phone and asks for the SMS code; answers the code the backend made. */
    private static String smsCode(RegisterActivity r, String phone) {
        r.<EditText>findViewById(R.id.moblie_phone).setText(phone);
        r.findViewById(R.id.iv_vlcode).performClick();
        assertTrue(toast("发送成功，请注意查收短信"));
        // The code is read from the store, not from any SMS, so the test always types the code the
        // backend made.
        return TestServer.get().store().lastVicode(phone);
    }

    private static void fill(RegisterActivity r, String nick, String pwd, String pwd2, String code) {
        r.<EditText>findViewById(R.id.userNameTxt).setText(nick);
        r.<EditText>findViewById(R.id.password).setText(pwd);
        r.<EditText>findViewById(R.id.confirm_password).setText(pwd2);
        r.<EditText>findViewById(R.id.moblie_vlcode).setText(code);
        Start.clickText(r.getWindow().getDecorView(), "注册");
    }

    @Test
    public void registerWithAvatarFillsTheLoginScreenAndTheAccountLogsIn() throws Exception {
        String phone = "13700000001";
        XmsgLoginActivity login = Start.loginScreen(2);
        RegisterActivity r = open(login);
        String code = smsCode(r, phone);

        // A real 16×16 PNG is written, so the upload has an image file to send.
        File png = new File(r.getCacheDir(), "avatar.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TImage image = TImage.of(png.getPath());
        // The compress path points at the same file, so the uploaded file is the PNG written
        // above.
        image.setCompressPath(png.getPath());
        ArrayList<TImage> images = new ArrayList<>();
        images.add(image);
        // Posting this one-image list on the default bus stands for picking an avatar. The stored
        // user must later have an uploaded image.
        EventBus.getDefault().post(new EventAction<>(8, images));

        fill(r, "小周", "abc123", "abc123", code);
        // The register screen finishes only after the backend accepts the account.
        assertTrue(TestServer.idleUntil(r::isFinishing));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        JsonObject user = TestServer.get().store().userByPhone(phone);
        assertEquals("小周", user.get("nickname").getAsString());
        // The avatar must be stored under /UserImages/ with the name saved in the user's imageurl.
        assertNotNull(TestServer.get().store().file("/UserImages/" + user.get("imageurl").getAsString()));

        // The register screen's result code and data are handed to the login screen by hand. Its
        // result handler then fills in the phone and password.
        shadowOf(login).receiveResult(r.getIntent(), shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
        assertEquals(phone, Start.text(login, R.id.username));
        assertEquals("abc123", Start.text(login, R.id.password));
        Start.clickText(login.getWindow().getDecorView(), "登录");
        // A new account has no child or class yet: it logs in, and is told it has no parent rights.
        assertTrue(toast("你还没有家长权限，请联系学校管理员"));
        // A non-empty token shows the backend really logged the account in before the role check
        // refused it.
        assertFalse(user.get("token").getAsString().isEmpty());
    }

    @Test
    public void theFormAndTheBackendTurnDownWhatIsWrong() {
        RegisterActivity r = open(Start.loginScreen(2));
        // The teacher's phone is already registered, yet the SMS code is still sent. The last step
        // below relies on this.
        String code = smsCode(r, Start.TEACHER);
        fill(r, "小吴", "abc123", "abc124", code);
        assertTrue(toast(r.getString(R.string.Two_input_password)));
        // The code chosen is whichever of the two fixed values differs from the real code, so it
        // is always wrong.
        fill(r, "小吴", "abc123", "abc123", "000000".equals(code) ? "111111" : "000000");
        assertTrue(toast("验证码错误或者已失效"));
        // With everything else valid, the only remaining refusal is the taken phone number.
        fill(r, "小吴", "abc123", "abc123", code);
        assertTrue(toast("手机号码已经被注册"));
        assertFalse(r.isFinishing());
    }
}
