/*
 * Tests the profile screens against the test backend. Each test logs in first, so the nick and
 * avatar are stored locally before a screen is built. It then changes the nickname through the
 * screen's dialog, or posts a picked picture as an event, and waits for the backend and the local
 * store to show the change. The avatar test also fetches the uploaded file by URL and compares it
 * byte for byte with what the backend kept. An @After step writes the user's original nickname and
 * avatar back, because every test shares one backend user.
 */
package com.milaro.android.xah.notices;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jph.takephoto.model.TImage;
import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.PreferenceManager;
import com.milaro.android.xah.widget.UserProfileActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import schoolserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The profile: nickname and avatar shown, changed at the backend; and the older twin's nickname change. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
    private static final String PHONE = "13900000001";

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void restoreUser() {
        // Both properties are rewritten on the shared backend user so the next test starts from
        // the expected nickname and u11.png.
        TestServer.get().store().userByPhone(PHONE).addProperty("nickname", "张伟");
        TestServer.get().store().userByPhone(PHONE).addProperty("imageurl", "u11.png");
    }

    private static void setNickThroughDialog(String nick) {
        // The nickname dialog's custom view is the EditText, and its positive button sends the new
        // name.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText field = (EditText) org.robolectric.Shadows.shadowOf(dialog).getView();
        field.setText(nick);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void profileShowsTheNickAndChangesItAtTheBackend() {
        // Logging in before building the screen stores the nick the screen shows on start.
        NoticesTestSupport.login(PHONE);
        UserProfileActivity a = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        TextView nick = a.findViewById(R.id.user_username);
        assertEquals("张伟", nick.getText().toString());
        a.findViewById(R.id.update_nickname).performClick();
        setNickThroughDialog("伟哥");
        // The wait ends on the success toast, which appears only after the backend has answered.
        // The label and the backend record are checked after that.
        assertTrue(TestServer.idleUntil(() -> "昵称更新成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("伟哥", nick.getText().toString());
        assertEquals("伟哥", Store.s(TestServer.get().store().userByPhone(PHONE), "nickname"));
        assertEquals("the next login carries it", "伟哥", NoticesTestSupport.login(PHONE).getNickname());
    }

    /** Posts a picked picture, as the picture picker does. */
    private static void pickAvatar() throws Exception {
        // The test writes a real 40×40 JPEG to the cache dir so the upload has bytes to send.
        File picture = new File(XahApplication.getInstance().getCacheDir(), "avatarImage.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        TImage image = TImage.of(picture.getPath());
        // Both the original path and the compress path point at the one file written above.
        image.setCompressPath(picture.getPath());
        ArrayList<TImage> images = new ArrayList<>();
        images.add(image);
        // The event goes out on the default EventBus, so a profile screen must already be built
        // and listening when this is called.
        EventBus.getDefault().post(new EventAction<>(EventAction.ACTION_SETTING_PIC, images));
    }

    @Test
    public void pickedAvatarIsUploadedAndThenServedByTheBackend() throws Exception {
        NoticesTestSupport.login(PHONE);
        UserProfileActivity a = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        pickAvatar();

        assertTrue(TestServer.idleUntil(() -> "头像更新成功".equals(ShadowToast.getTextOfLatestToast())));
        String avatar = NoticesTestSupport.login(PHONE).getImageurl();
        // The backend stores the upload under a new name, which must differ from the reset value
        // u11.png.
        assertNotEquals("u11.png", avatar);
        assertEquals(avatar, PreferenceManager.getInstance().getCurrentUserAvatar());
        // The bytes kept under /UserImages are read straight from the store, so they can be
        // compared with what is served.
        byte[] kept = TestServer.get().store().file("/UserImages/" + avatar);
        assertTrue(kept.length > 0);
        // Reading the image folder URL one byte at a time checks that the backend serves exactly
        // the stored bytes.
        try (InputStream in = new URL(Constant.URL_Img_Url_Folder + avatar).openStream()) {
            java.io.ByteArrayOutputStream served = new java.io.ByteArrayOutputStream();
            for (int c; (c = in.read()) >= 0; ) served.write(c);
            assertTrue(java.util.Arrays.equals(kept, served.toByteArray()));
        }
    }

    @Test
    public void olderProfileTwinChangesTheNickAndTheAvatarToo() throws Exception {
        NoticesTestSupport.login(PHONE);
        com.milaro.android.xah.setting.UserProfileActivity a = Robolectric.buildActivity(
                com.milaro.android.xah.setting.UserProfileActivity.class).setup().get();
        // This older screen shows the nickname in user_nickname and the phone in user_username.
        assertEquals("张伟", ((TextView) a.findViewById(R.id.user_nickname)).getText().toString());
        assertEquals(PHONE, ((TextView) a.findViewById(R.id.user_username)).getText().toString());
        a.findViewById(R.id.update_nickname).performClick();
        setNickThroughDialog("张先生");
        assertTrue(TestServer.idleUntil(() -> "张先生".equals(Store.s(TestServer.get().store().userByPhone(PHONE), "nickname"))));
        // The local nick can change after the backend's record does, so a second wait comes first.
        // Its return value is not checked; the assert below does that.
        TestServer.idleUntil(() -> "张先生".equals(PreferenceManager.getInstance().getCurrentUserNick()));
        assertEquals("张先生", PreferenceManager.getInstance().getCurrentUserNick());

        pickAvatar();
        // The lambda reads this same JsonObject on every pass, so the wait succeeds only if the
        // new avatar name appears on that object.
        JsonObject user = TestServer.get().store().userByPhone(PHONE);
        assertTrue(TestServer.idleUntil(() -> !"u11.png".equals(Store.s(user, "imageurl"))));
        assertTrue(TestServer.get().store().file("/UserImages/" + Store.s(user, "imageurl")).length > 0);
    }
}
