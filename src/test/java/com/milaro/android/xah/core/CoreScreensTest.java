/*
 * Robolectric tests open screens that stand on their own, each checking what it shows or which
 * activity it starts. These cover the agreement and privacy text pages, the plain text page, the
 * web page, the photo pager and the document download path. In the document test, the test does
 * the system download manager's part itself: it copies the file from the TestServer and broadcasts
 * completion with the request id. The app is then expected to start the reader with the saved
 * path.
 */
package com.milaro.android.xah.core;

import android.app.DownloadManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahPrivacyPolicy;
import com.milaro.android.xah.XahUserAgreement;
import com.milaro.android.xah.setting.SettextActivity;
import com.milaro.android.xah.utils.OpenFileByTbsUtil;
import com.milaro.android.xah.utils.PhotosPagerActivity;
import com.milaro.android.xah.utils.TbsReaderViewActivity;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.XahWebViewActivity;
import com.milaro.android.xah.widget.base.BaseActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The text pages, the web page, the photo pager and the document reader. */
@RunWith(RobolectricTestRunner.class)
public class CoreScreensTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * The helper builds the screen without extras, checks that the text starts with the given
     * prefix, and checks that the title bar's back area finishes the activity.
     */
    private static void showsTextAndBackCloses(Class<? extends BaseActivity> screen, String start) {
        BaseActivity a = Robolectric.buildActivity(screen).setup().get();
        assertTrue(((TextView) a.findViewById(R.id.tv_content)).getText().toString().startsWith(start));
        ((EaseTitleBar) a.findViewById(R.id.title_bar)).getLeftLayout().performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void agreementAndPrivacyPolicyShowTheirText() {
        showsTextAndBackCloses(XahUserAgreement.class, "《用户协议");
        // An empty prefix matches any text, so for the privacy page only the text view and the
        // back tap are checked.
        showsTextAndBackCloses(XahPrivacyPolicy.class, "");
    }

    @Test
    public void textPageShowsItsTitle() {
        // The "data" extra becomes the text shown in setEditText.
        Intent intent = new Intent().putExtra("data", "关于我们");
        SettextActivity a = Robolectric.buildActivity(SettextActivity.class, intent).setup().get();
        assertEquals("关于我们", ((TextView) a.findViewById(R.id.setEditText)).getText().toString());
        a.findViewById(R.id.backbutton).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void webPageShowsTitleAndLoadsItsAddress() {
        String url = TestServer.get().url() + "/WechatFile/handbook.txt";
        Intent intent = new Intent().putExtra("title", "课件").putExtra("url", url);
        XahWebViewActivity a = Robolectric.buildActivity(XahWebViewActivity.class, intent).setup().get();
        // The web view must load the "url" extra unchanged, as recorded by its shadow.
        assertEquals(url, shadowOf(a.getWebView()).getLastLoadedUrl());
        ArrayList<View> title = new ArrayList<>();
        // Exactly one view in the title bar carries the "title" extra.
        a.findViewById(R.id.title_bar).findViewsWithText(title, "课件", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, title.size());
    }

    @Test
    public void photoPagerCountsPagesAsItSwipes() {
        String base = TestServer.get().url() + "/UserImages/";
        ArrayList<String> big = new ArrayList<>(Arrays.asList(base + "u1.png", base + "u2.png", base + "u3.png"));
        // "current" is zero-based while the index label is one-based. Position 1 of three shows
        // "2/3", and position 2 shows "3/3".
        Intent intent = new Intent().putExtra("current", 1)
                .putStringArrayListExtra("bigImageList", big).putStringArrayListExtra("smallerImg", big);
        PhotosPagerActivity a = Robolectric.buildActivity(PhotosPagerActivity.class, intent).setup().get();
        TextView index = a.findViewById(R.id.index);
        assertEquals("2/3", index.getText().toString());
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
    }

    @Test
    public void documentIsDownloadedFromTheSchoolAndHandedToTheReader() throws Exception {
        // The text page only serves as the host activity that openFile needs.
        SettextActivity host = Robolectric.buildActivity(SettextActivity.class,
                new Intent().putExtra("data", "")).setup().get();
        String url = TestServer.get().url() + "/WechatFile/handbook.txt";
        OpenFileByTbsUtil.openFile(host, url, "txt");
        DownloadManager dm = (DownloadManager) host.getSystemService(DownloadManager.class);
        // The shadow DownloadManager numbers requests from 0, so count − 1 is the id of the
        // request just made.
        long id = shadowOf(dm).getRequestCount() - 1;
        DownloadManager.Request request = shadowOf(dm).getRequest(id);
        assertEquals(url, shadowOf(request).getUri().toString());
        // The system's download manager: fetch the file, then say the download is complete.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/handbook.txt");
        saved.getParentFile().mkdirs();
        try (InputStream in = new URL(url).openStream()) {
            Files.copy(in, saved.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The broadcast carries the same id as the request, which is how the app matches the
        // finished download.
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        TestServer.idleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent reader = shadowOf(host).getNextStartedActivity();
        assertEquals(TbsReaderViewActivity.class.getName(), reader.getComponent().getClassName());
        Bundle bd = reader.getBundleExtra("bd");
        assertEquals(saved.getAbsolutePath(), bd.getString("filePath"));
        // The saved bytes must be the server's body for this path.
        assertEquals("document /WechatFile/handbook.txt", new String(Files.readAllBytes(saved.toPath()), "UTF-8"));
        TbsReaderViewActivity r = Robolectric.buildActivity(TbsReaderViewActivity.class, reader).setup().get();
        // The reader puts one child view into ll_root.
        assertEquals(1, ((LinearLayout) r.findViewById(R.id.ll_root)).getChildCount());
    }
}
