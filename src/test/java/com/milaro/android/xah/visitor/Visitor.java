/*
 * Small helpers shared by the visitor tests: logging in and pointing the school address at
 * TestServer, building screens from plain intents, handing a screen a picked picture through
 * EventBus, and reading rows and fields from the TestServer store.
 */
package com.milaro.android.xah.visitor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.jph.takephoto.model.TImage;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** Shared steps of the visitor tests: log in, open screens, hand back a picture. */
final class Visitor {
    private Visitor() {
    }

    /** Logs in and points the school address at the stand-in, as the home tab does. */
    static void login(String phone) {
        // Every account uses the password "123456", the same one the password dialogs type.
        TestServer.login(phone, "123456");
        UserInfo.instance().setSchoolIP(XahApplication.getInstance(), TestServer.get().url() + "/xah");
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setClass lets callers pass a bare new Intent(); it changes the caller's intent in place.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** The picker hands back a picture, as PicSelectActivity does. */
    static void pickImage(Activity a, int eventCode) throws Exception {
        // nanoTime keeps the file name apart on every call, so two pictures in one test do not
        // overwrite each other.
        File file = new File(a.getCacheDir(), "face" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 8 by 8 PNG is written, so code that decodes or uploads the file gets valid
            // image bytes.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        TImage image = TImage.of(file.getPath());
        // The compress path points to the same file, so a reader of either path finds it.
        image.setCompressPath(file.getPath());
        ArrayList<TImage> images = new ArrayList<>();
        images.add(image);
        // The event code picks the screen's handler; the face and booking screens here use 8 or 9.
        EventBus.getDefault().post(new EventAction<>(eventCode, images));
        TestServer.idleUntil(() -> true);
    }

    static JsonObject row(String table, String id) {
        return TestServer.get().store().find(table, "id", id);
    }

    static String s(JsonObject row, String field) {
        // Reads a field as a string through schoolserver.Store.s, so numeric and string values
        // compare alike.
        return schoolserver.Store.s(row, field);
    }
}
