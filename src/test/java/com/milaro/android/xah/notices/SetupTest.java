/*
 * Tests the settings screen and the pages it leads to against the test backend and Robolectric's
 * shadows. Notice files, the notice database and chat records are seeded before a screen is built.
 * The test clicks a row, confirms or cancels the dialog it opens, and checks files, push state,
 * tokens and stored rows afterwards. The notice database is closed before each test so each test's
 * application opens its own. The update check first asks the backend for its version number, then
 * feeds numbers around it to VersionUpdateUtils to reach both the up-to-date toast and the update
 * dialog.
 */
package com.milaro.android.xah.notices;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.bean.EaseUserChatBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.setting.AboutActivity;
import com.milaro.android.xah.setting.FeedbackActivity;
import com.milaro.android.xah.setting.ProblemsActivity;
import com.milaro.android.xah.setting.XahSetupActivity;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.VersionUpdateUtils;
import com.milaro.android.xah.widget.EaseSwitchButton;
import com.milaro.android.xah.xnotice.noticedb.XahDBManager;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.support.v7.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;
import schoolserver.Store;

import static com.milaro.android.xah.notices.NoticesTestSupport.notice;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen (cache, push, about, logout), the about/feedback/help pages and the update check. */
@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * This closes the notice database held by the previous test's application, so the next
     * XahDBManager use opens this test's own.
     */
    @Before
    public void freshDb() {
        NoticesTestSupport.freshNoticeDb();
    }

    @Test
    public void clearingTheCacheAfterConfirmingDeletesTheNoticeFiles() {
        // Each file gets one notice before the screen opens, so the cache row has something to
        // delete.
        NoticesTestSupport.writeFile(Constant.FNOTICE_GRADE_PATH, notice("成绩通知", "期末成绩", null, 10));
        NoticesTestSupport.writeFile(Constant.FNOTICE_VISIT_PATH, notice("来访通知", "访客", null, 10));
        XahSetupActivity a = Robolectric.buildActivity(XahSetupActivity.class).setup().get();
        a.findViewById(R.id.App_Init_Layout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The file still holds its notice while the confirm dialog is open, which shows that
        // nothing is deleted before confirming.
        assertEquals(1, NoticesTestSupport.readFile(Constant.FNOTICE_GRADE_PATH).size());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The condition is true from the start, so the call only lets idleUntil run whatever it
        // runs before its first check.
        TestServer.idleUntil(() -> true);
        assertTrue(NoticesTestSupport.readFile(Constant.FNOTICE_GRADE_PATH).isEmpty());
        assertTrue(NoticesTestSupport.readFile(Constant.FNOTICE_VISIT_PATH).isEmpty());
    }

    @Test
    public void pushSwitchStopsAndResumesPush() {
        XahSetupActivity a = Robolectric.buildActivity(XahSetupActivity.class).setup().get();
        EaseSwitchButton push = a.findViewById(R.id.display_notification);
        // Push starts switched on.
        assertTrue(push.isSwitchOpen());
        push.performClick();
        assertFalse(push.isSwitchOpen());
        assertTrue(JPushInterface.isPushStopped(XahApplication.getInstance()));
        // A second screen built while push is stopped must read the stopped state rather than
        // default to on.
        XahSetupActivity again = Robolectric.buildActivity(XahSetupActivity.class).setup().get();
        assertFalse("a new screen shows the stopped state", ((EaseSwitchButton) again.findViewById(R.id.display_notification)).isSwitchOpen());
        // Clicking the first screen's switch again resumes push and reopens the switch.
        push.performClick();
        assertTrue(push.isSwitchOpen());
        assertFalse(JPushInterface.isPushStopped(XahApplication.getInstance()));
    }

    @Test
    public void aboutRowOpensAboutAndTheTextPagesShow() {
        XahSetupActivity a = Robolectric.buildActivity(XahSetupActivity.class).setup().get();
        a.findViewById(R.id.ll_version_us).performClick();
        Intent about = shadowOf(a).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // Each entry pairs a page class with the title it must show, and every page must also show
        // some body text.
        Object[][] pages = {{AboutActivity.class, "关于我们"}, {FeedbackActivity.class, "问题反馈"}, {ProblemsActivity.class, "帮助中心"}};
        for (Object[] p : pages) {
            // The cast is unchecked because the table holds the Class objects as plain Object.
            @SuppressWarnings("unchecked")
            AppCompatActivity page = Robolectric.buildActivity((Class<? extends AppCompatActivity>) p[0]).setup().get();
            assertEquals(p[1], ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
            assertFalse(((TextView) page.findViewById(R.id.tv_page_text)).getText().toString().isEmpty());
        }
    }

    @Test
    public void logoutEndsTheSessionAtTheBackendAndClearsTheStoredUser() {
        NoticesTestSupport.login("13900000002");
        // This is the token login stored. It is looked up at the backend before logout to prove
        // the session exists, and again after to prove it ended.
        String token = UserInfo.instance().getToken(XahApplication.getInstance());
        assertNotNull(TestServer.get().store().userByToken(token));
        // One notice and one chat record are saved so logout's effect on each can be checked
        // separately.
        XahDBManager.getInstance().saveNotice(notice("系统通知", "登录成功", null, 1));
        new EaseUserChatBean().save();
        assertEquals(1, EaseUserChatBean.count(EaseUserChatBean.class));

        XahSetupActivity a = Robolectric.buildActivity(XahSetupActivity.class).setup().get();
        a.findViewById(R.id.Exit_App_Layout).performClick();
        Store store = TestServer.get().store();
        // The wait needs both sides: the backend no longer finds the token, and the local token is
        // empty.
        assertTrue("backend session ended", TestServer.idleUntil(() -> store.userByToken(token) == null
                && UserInfo.instance().getToken(XahApplication.getInstance()).isEmpty()));
        // The backend user keeps its token field as an empty string, not null.
        assertEquals("", Store.s(store.userByPhone("13900000002"), "token"));
        assertEquals(0, EaseUserChatBean.count(EaseUserChatBean.class));
        // Logout deletes the chat records but keeps the saved notice. freshDb keeps earlier tests'
        // notices out of this count.
        assertEquals("notices kept", 1, XahDBManager.getInstance().getSystemNoticeList().size());
    }

    @Test
    public void updateCheckOffersTheServersNewerVersionAndSaysWhenCurrent() {
        // A one-element array lets the anonymous callback write a number the test can read. 0
        // means no answer has arrived yet.
        int[] server = new int[1];
        HttpManage.getAppVersion(XahApplication.getInstance(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) {
                // The version number is read from data.parentsVersionNumber in the backend's JSON
                // reply.
                server[0] = com.alibaba.fastjson.JSON.parseObject(info.getRetDetail()).getJSONObject("data").getIntValue("parentsVersionNumber");
            }

            @Override
            public void onFailure(HttpInfo info) {
            }
        });
        assertTrue(TestServer.idleUntil(() -> server[0] > 0));
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class).setup().get();
        VersionUpdateUtils utils = new VersionUpdateUtils(a);
        // With the two numbers equal, a toast says the app is current and no dialog is showing.
        utils.isUpdate(server[0], server[0], "1.3.4");
        assertEquals("已是最新版本app", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestDialog() == null || !ShadowAlertDialog.getLatestDialog().isShowing());
        // With the second number one lower than the first, an update dialog is offered. Its
        // negative button leads to a cancel toast once idle.
        utils.isUpdate(server[0], server[0] - 1, "1.3.4");
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        assertEquals("检测到新版本，是否更新", shadowOf(offer).getTitle().toString());
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(TestServer.idleUntil(() -> "更新取消".equals(ShadowToast.getTextOfLatestToast())));
    }
}
