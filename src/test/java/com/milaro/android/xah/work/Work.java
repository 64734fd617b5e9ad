package com.milaro.android.xah.work;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jph.takephoto.model.TImage;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.UserInfo;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import schoolserver.Store;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the teacher-work tests. */
final class Work {
    private Work() {
    }

    static Store store() {
        return TestServer.get().store();
    }

    /** The school addresses, as the teacher's home tab sets them. */
    static void school() {
        String url = TestServer.get().url();
        UserInfo.instance().setSchoolIP(XahApplication.getInstance(), url + "/xah");
        Constant.WeChatPath = url;
    }

    static <T extends Activity> T open(Class<T> c, Intent intent) {
        school();
        T a = Robolectric.buildActivity(c, intent.setClass(XahApplication.getInstance(), c)).setup().get();
        TestServer.settle();
        return a;
    }

    /** Opens the screen that the activity started last, from the intent it was started with. */
    static <T extends Activity> T next(Activity from, Class<T> c) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", started);
        assertTrue(started.getComponent().getClassName(), started.getComponent().getClassName().equals(c.getName()));
        return Robolectric.buildActivity(c, started).setup().get();
    }

    /** The texts of the visible views under v. */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    static boolean shows(Activity a, String text) {
        return TestServer.idleUntil(() -> texts(a.getWindow().getDecorView()).contains(text));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks the nearest clickable view around the visible text. */
    static void click(Activity a, String text) {
        assertTrue(text, shows(a, text));
        View v = find(a.getWindow().getDecorView(), text);
        // The row itself, or the tickable box beside the text.
        while (!v.hasOnClickListeners()) {
            ViewGroup parent = (ViewGroup) v.getParent();
            v = parent;
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i).hasOnClickListeners()) v = parent.getChildAt(i);
            }
        }
        v.performClick();
        TestServer.idleUntil(() -> true);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    static boolean toast(String text) {
        return TestServer.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The picker hands back pictures, as PicSelectActivity does. */
    static void pickImages(Activity a, int eventCode, String... names) throws Exception {
        ArrayList<TImage> images = new ArrayList<>();
        for (String name : names) {
            File file = new File(a.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            TImage image = TImage.of(file.getPath());
            image.setCompressPath(file.getPath());
            images.add(image);
        }
        EventBus.getDefault().post(new EventAction<>(eventCode, images));
    }

    /** A document on the device, as the file chooser hands it back (resultCode 200, "file"). */
    static Intent pickedFile(Activity a, String name) throws Exception {
        File file = new File(a.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("教学计划".getBytes("UTF-8"));
        }
        ArrayList<com.study.fileselectlibrary.bean.FileItem> items = new ArrayList<>();
        items.add(new com.study.fileselectlibrary.bean.FileItem(file));
        return new Intent().putParcelableArrayListExtra("file", items);
    }

    static JsonObject row(String table, String id) {
        return store().find(table, "id", id);
    }
}
