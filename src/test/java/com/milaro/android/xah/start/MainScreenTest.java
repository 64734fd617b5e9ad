/*
 * Covers two entry points of the main screen. One test logs in as a parent, switches tabs through
 * the bottom bar and checks the discovery tab's web page. The other opens the screen from a
 * notification tap when no login is stored, and expects a redirect.
 */
package com.milaro.android.xah.start;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.XmsgActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.milaro.android.xah.start.Start.assertOpens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs: the discovery tab's page; opened with no login behind it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        Start.closeAll();
    }

    @Test
    public void theDiscoveryTabLoadsItsPage() {
        XmsgActivity a = Start.main(Start.PARENT, 2);
        a.findViewById(R.id.tv_tab_discovery).performClick();
        // The discovery tab is page 1 of the pager, and the "my" tab checked below is page 2.
        assertEquals(1, a.<ViewPager>findViewById(R.id.vp_main).getCurrentItem());
        WebView web = a.findViewById(R.id.wv_info);
        // The discovery page's fixed address must be what the WebView loaded last, with JavaScript
        // switched on.
        assertEquals("http://m.keedu.cn", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        a.findViewById(R.id.tv_tab_my).performClick();
        assertEquals(2, a.<ViewPager>findViewById(R.id.vp_main).getCurrentItem());
    }

    @Test
    public void openedFromANotificationWithoutALoginItAsksForOne() {
        // The push extra marks the intent as a notification tap. No login was done first, so no
        // token is stored.
        Intent tap = new Intent(XahApplication.getInstance(), XmsgActivity.class).putExtra("push", true);
        XmsgActivity a = Start.open(XmsgActivity.class, tap);
        // With no login, the screen sends the user to the login screen and finishes itself instead
        // of showing the tabs.
        assertOpens(shadowOf(a).getNextStartedActivity(), "XmsgLoginActivity");
        assertTrue(a.isFinishing());
    }
}
