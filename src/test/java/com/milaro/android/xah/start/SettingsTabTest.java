/*
 * Checks the settings tab after a login: the nick, the rows and the screens they open, re-login on
 * a profile change, the update check and its badges, and logging out. The profile and update tests
 * change rows in the backend store, and each restores its row in a finally block, because the
 * store is shared with later tests.
 */
package com.milaro.android.xah.start;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.gson.JsonObject;
import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.XmsgActivity;
import com.milaro.android.xah.utils.UserInfo;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.milaro.android.xah.start.Start.assertOpens;
import static com.milaro.android.xah.start.Start.next;
import static com.milaro.android.xah.start.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab: nick, the rows it opens, the update check and the badge, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTabTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        Start.closeAll();
    }

    @Test
    public void showsTheNickAndTheRowsOpenTheirScreens() {
        XmsgActivity a = Start.main(Start.TEACHER, 1);
        assertEquals("王老师", text(a, R.id.My_Name_TextView));
        // The version label shows the app's own version name.
        assertEquals("当前版本：1.3.1", text(a, R.id.tv_version_info));
        // rows and screens are parallel arrays. Row i must open screen i.
        int[] rows = {R.id.ll_my_address_list, R.id.ll_change_psw, R.id.ll_help_center, R.id.ll_issue_center, R.id.ll_version_us};
        String[] screens = {"UserProfileActivity", "PswFindbackActivity", "ProblemsActivity", "FeedbackActivity", "AboutActivity"};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertOpens(next(a), screens[i]);
        }

        // The profile screen reports a change: the tab logs in again and shows the new nick.
        JsonObject user = TestServer.get().store().userByPhone(Start.TEACHER);
        // The stored user is changed in place, so the next login returns the new nick. The finally
        // block sets it back.
        user.addProperty("nickname", "王丽老师");
        try {
            // This local broadcast action is what the tab listens for to log in again.
            LocalBroadcastManager.getInstance(a).sendBroadcast(new Intent("action_headavtar_changed"));
            assertTrue(TestServer.idleUntil(() -> "王丽老师".equals(text(a, R.id.My_Name_TextView))));
            assertEquals("信息更新成功", ShadowToast.getTextOfLatestToast());
        } finally {
            user.addProperty("nickname", "王老师");
        }
    }

    @Test
    public void checkForUpdateComparesTheServersVersionOnceItArrives() {
        XmsgActivity a = Start.main(Start.PARENT, 2);
        a.findViewById(R.id.ll_version_update).performClick();
        assertTrue(TestServer.idleUntil(() -> "已是最新版本app".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_new_version).getVisibility());

        JsonObject v = TestServer.get().store().table("appversions").get(0);
        // Raising the stored parent version above the value restored in finally makes the check
        // find a newer version.
        v.addProperty("parentsVersionNumber", 135);
        try {
            a.findViewById(R.id.ll_version_update).performClick();
            // A newer version is offered through a dialog with a confirm button instead of a
            // toast.
            assertTrue(TestServer.idleUntil(() -> Start.dialogText("确认") != null));
            assertEquals(View.VISIBLE, a.findViewById(R.id.iv_new_version).getVisibility());
            // Both the row's new-version mark and the badge on the "my" tab turn visible.
            assertEquals(View.VISIBLE, a.findViewById(R.id.unread_my_number).getVisibility());
        } finally {
            v.addProperty("parentsVersionNumber", 134);
        }
    }

    @Test
    public void logOutRightAfterLoginGoesBackToTheLoginScreenKeepingTheRole() {
        // The screen is opened straight from the login intent, without Start.main's waiting, so
        // logout happens right after login.
        XmsgActivity a = Start.open(XmsgActivity.class, Start.mainIntent(Start.PARENT, 2));
        assertNotNull(UserInfo.instance().getToken(a));
        a.findViewById(R.id.Exit_App_Layout).performClick();
        assertOpens(shadowOf(a).getNextStartedActivity(), "XmsgLoginActivity");
        assertTrue(a.isFinishing());
        Start.closeAll();
        TestServer.settle(); // the parent tab's replies come after it has gone
        // Logging out clears the stored token to an empty string but keeps loginRole at 2, so the
        // login screen reopens on the same role.
        assertEquals("", UserInfo.instance().get(XahApplication.getInstance(), "Token", ""));
        assertEquals(2, UserInfo.instance().get(XahApplication.getInstance(), "loginRole", 1));
    }
}
