/*
 * Boots the application under Robolectric with native graphics and finds the launcher screen
 * through the package manager's launch intent. It renders that screen's window into a bitmap and
 * writes it as a PNG beside the build output. The class hooks bracket the run: server() saves the
 * earlier xah.server value before TestServer.get() can overwrite it, and giveTheAddressBack
 * restores or clears that value.
 */
package com.milaro.android.xah;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the backend stand-in runs, the manifest's launcher opens (after the application class),
 * and the login screen is saved as target/screens/login.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    /**
     * Holds the xah.server value from before this class ran, or null if none was set, so the
     * after-class hook can tell restoring apart from clearing.
     */
    private static String otherServer;

    @BeforeClass
    public static void server() {
        otherServer = System.getProperty("xah.server");
        TestServer.get();
    }

    /** Native graphics run in a sandbox of their own, with a server of their own: the other tests keep theirs. */
    @AfterClass
    public static void giveTheAddressBack() {
        if (otherServer == null) System.clearProperty("xah.server");
        else System.setProperty("xah.server", otherServer);
    }

    @Test
    public void launcherOpensTheLoginScreenAndSavesItAsPng() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof XahApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        // The class name is taken from the manifest's resolved launch intent rather than named
        // here, and asSubclass throws if that class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(launcher, launch).setup().get();
        assertEquals(XmsgLoginActivity.class, a.getClass());
        assertNotNull(a.<EditText>findViewById(R.id.username));

        View root = a.getWindow().getDecorView();
        int w = 1080, h = 1920;
        // Exact specs force the window to the bitmap's 1080x1920 size, so the drawing fills the
        // whole image.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        // The build folder is the one this class was compiled into: target/test-classes/com/milaro/android/xah/..
        File build = new File(AppStartTest.class.getResource("AppStartTest.class").toURI());
        // Six steps up go from the class file through xah, android, milaro, com and test-classes
        // to target, so the image lands in target/screens/login.png.
        for (int i = 0; i < 6; i++) build = build.getParentFile();
        File png = new File(build, "screens/login.png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            assertTrue(b.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        // The size check fails on an empty or truncated file.
        assertTrue(png.length() > 1000);
    }
}
