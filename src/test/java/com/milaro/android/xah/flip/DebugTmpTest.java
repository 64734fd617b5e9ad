package com.milaro.android.xah.flip;

import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.okhttplib.OkHttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DebugTmpTest {
    @Test
    public void t() throws Exception {
        TestServer.get();
        System.out.println("EXT " + Environment.getExternalStorageDirectory());
        System.out.println("DL " + OkHttpUtil.getDownloadDir());
        File f = new File(OkHttpUtil.getDownloadDir(), "x.mp4");
        f.getParentFile().mkdirs();
        f.createNewFile();
        try {
            System.out.println("URI " + FileProvider.getUriForFile(XahApplication.getInstance(), "com.milaro.use.xah.fileprovider", f));
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
    }
}
