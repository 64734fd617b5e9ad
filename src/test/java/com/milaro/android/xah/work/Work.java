/*
 * Shared helpers for the work tests. They point the app at the test server, open screens after
 * doing so, imitate the image picker and file chooser, and read rows from the server's store. open
 * calls school() before building each screen, so every screen reads the server address when it
 * starts, and then calls TestServer.settle() so the screen's first loads can finish before
 * assertions.
 */
package com.milaro.android.xah.work;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.google.gson.JsonObject;
import com.jph.takephoto.model.TImage;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import schoolserver.Store;

/** Shared steps of the teacher-work tests. */
final class Work {
    private Work() {
    }

    static Store store() {
        return TestServer.get().store();
    }

    /** The school addresses, as the teacher's home tab sets them. */
    static void school() {
        // The school address gets the /xah path appended, while WeChatPath takes the bare server
        // URL.
        String url = TestServer.get().url();
        UserInfo.instance().setSchoolIP(XahApplication.getInstance(), url + "/xah");
        Constant.WeChatPath = url;
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        school();
        // setClass makes the intent explicit for the class asked for. setup() takes the screen
        // through create, start and resume.
        T a = Robolectric.buildActivity(c, intent.setClass(XahApplication.getInstance(), c)).setup().get();
        TestServer.settle();
        return a;
    }

    /** The picker hands back pictures, as PicSelectActivity does. */
    static void pickImages(Activity a, int eventCode, String... names) throws Exception {
        ArrayList<TImage> images = new ArrayList<>();
        for (String name : names) {
            File file = new File(a.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Every file is an 8x8 PNG whatever its name, so only the name differs between a
                // good and a refused pick.
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            TImage image = TImage.of(file.getPath());
            // The compressed path points at the same file, so the screen finds the image whichever
            // path it reads.
            image.setCompressPath(file.getPath());
            images.add(image);
        }
        // Delivered through the default EventBus under eventCode. Only a screen registered for
        // that event receives the pictures.
        EventBus.getDefault().post(new EventAction<>(eventCode, images));
    }

    /** A document on the device, as the file chooser hands it back (resultCode 200, "file"). */
    static Intent pickedFile(Activity a, String name) throws Exception {
        File file = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The content is the same short text whatever the file's extension.
            out.write("教学计划".getBytes("UTF-8"));
        }
        ArrayList<com.study.fileselectlibrary.bean.FileItem> items = new ArrayList<>();
        items.add(new com.study.fileselectlibrary.bean.FileItem(file));
        return new Intent().putParcelableArrayListExtra("file", items);
    }

    /**
     * Looks a row up by its id column, given as a string.
     */
    static JsonObject row(String table, String id) {
        return store().find(table, "id", id);
    }
}
