/*
 * Tests of the notice boards, which follow each path from a board through its list to a detail
 * screen. SchoolInfo.open points the school addresses at the test server and opens a screen.
 * tapRow taps a row and returns the intent the screen started, and that intent is opened in turn.
 * After each tap, read() checks the notifications table's read flag for the item. The order
 * matters: the parent board is opened again only after all three lists have been visited, so every
 * badge should then be hidden.
 */
package com.milaro.android.xah.schoolinfo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.mychildren.AchievementNotifyActivity;
import com.milaro.android.xah.mychildren.CheckAttendanceNotifyActivity;
import com.milaro.android.xah.mychildren.SchoolNotifyActivity;
import com.milaro.android.xah.mychildren.inmychildre.achieve.AchievementDetailActivity;
import com.milaro.android.xah.mychildren.inmychildre.checkatten.CheckAttendanceActivity;
import com.milaro.android.xah.mychildren.inmychildre.noticeb.MeWorkNoticeBulletinActivity;
import com.milaro.android.xah.mychildren.inmychildre.noticeb.NoticeBulletin;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolNoticeDetailActivity;
import com.milaro.android.xah.net.HttpManage;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.milaro.android.xah.Screens.shows;
import static com.milaro.android.xah.Screens.texts;
import static com.milaro.android.xah.schoolinfo.SchoolInfo.open;
import static com.milaro.android.xah.schoolinfo.SchoolInfo.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The notice boards: unread badges, the lists they open, and the read marks those leave at the backend. */
@RunWith(RobolectricTestRunner.class)
public class NoticeBoardTest {

    /**
     * TestServer.get() is called once for the class, before any test opens a screen.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * The read flag is looked up in the backend store by notification id.
     */
    private static boolean read(int aid) {
        return TestServer.get().store().find("notifications", "id", "" + aid).get("read").getAsBoolean();
    }

    /** The badge of row n of the parent's board, "" when hidden. */
    private static String badge(NoticeBulletin a, int n) {
        // The returned texts are dropped. The call is kept for its effect on the screen before
        // findViewHolderForAdapterPosition, which returns null for rows that are not laid out.
        texts(a);
        View row = ((RecyclerView) a.findViewById(R.id.notice_listb)).findViewHolderForAdapterPosition(n).itemView;
        TextView count = row.findViewById(R.id.count);
        // A hidden badge gives "", so callers can compare with equals both when a badge is shown
        // and when it is not.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static NoticeBulletin parentBoard() {
        // Type 1 opens the parent's board for child 101.
        return open(NoticeBulletin.class, new Intent().putExtra("studentid", "101").putExtra("schoolid", "1001")
                .putExtra("studentName", "张小明").putExtra("studentCode", "101").putExtra("type", 1));
    }

    @Test
    public void parentBoardCountsUnreadAndEachListMarksItsItemRead() {
        NoticeBulletin board = parentBoard();
        // Rows 0, 1 and 2 (attendance, achievements and school notices) must each show one unread
        // item.
        assertTrue(TestServer.idleUntil(() -> "1".equals(badge(board, 0)) && "1".equals(badge(board, 1)) && "1".equals(badge(board, 2))));

        Intent list = tapRow(board, R.id.notice_listb, 0);
        CheckAttendanceNotifyActivity attendance = open(CheckAttendanceNotifyActivity.class, list);
        assertTrue(texts(attendance).contains("刷卡时间 2024-05-10 07:52:13"));
        // The day screen is opened with type 0 here, while the teacher's own attendance uses type
        // 1.
        Intent day = tapRow(attendance, R.id.xry, 1);
        assertEquals(CheckAttendanceActivity.class.getName(), day.getComponent().getClassName());
        assertEquals(0, day.getIntExtra("type", -1));
        // Tapping an item marks it read at the backend, and the reply arrives asynchronously.
        assertTrue(TestServer.idleUntil(() -> read(1)));

        AchievementNotifyActivity achievement = open(AchievementNotifyActivity.class, tapRow(board, R.id.notice_listb, 1));
        Intent transcript = tapRow(achievement, R.id.xry, 0);
        assertEquals(AchievementDetailActivity.class.getName(), transcript.getComponent().getClassName());
        assertEquals("2", transcript.getStringExtra("resultsId"));
        assertTrue(TestServer.idleUntil(() -> read(3)));

        SchoolNotifyActivity school = open(SchoolNotifyActivity.class, tapRow(board, R.id.notice_listb, 2));
        Intent notice = tapRow(school, R.id.xry, 0);
        assertEquals(SchoolNoticeDetailActivity.class.getName(), notice.getComponent().getClassName());
        assertEquals("春季开学通知", notice.getStringExtra("title"));
        assertTrue(TestServer.idleUntil(() -> read(4)));

        // On the fresh board every badge is hidden, and a row with nothing unread (作业通知) is still
        // listed.
        NoticeBulletin again = parentBoard();
        assertTrue(TestServer.idleUntil(() -> "".equals(badge(again, 0)) && "".equals(badge(again, 1)) && "".equals(badge(again, 2))
                && texts(again).contains("作业通知")));
    }

    @Test
    public void teacherBoardShowsBothTabsAndMarksRead() {
        // Type 2 opens the teacher's board. Here studentid is the teacher's id, "1".
        MeWorkNoticeBulletinActivity a = open(MeWorkNoticeBulletinActivity.class, new Intent().putExtra("studentid", "1")
                .putExtra("schoolid", "1001").putExtra("studentName", "王丽老师").putExtra("studentCode", "1").putExtra("type", 2));
        assertTrue(shows(a, "教职工大会"));
        assertEquals(SchoolNoticeDetailActivity.class.getName(), tapRow(a, R.id.notice_listb, 0).getComponent().getClassName());
        assertTrue(TestServer.idleUntil(() -> read(5)));
        // This switches the board to its attendance tab.
        a.findViewById(R.id.ry_attendance).performClick();
        assertTrue(shows(a, "王丽老师 考勤通知"));
        Intent own = tapRow(a, R.id.notice_listb, 0);
        assertEquals(CheckAttendanceActivity.class.getName(), own.getComponent().getClassName());
        assertEquals(1, own.getIntExtra("type", -1));
        assertTrue(TestServer.idleUntil(() -> read(6)));
    }

    @Test
    public void aReadMarkReachesOnlyTheMembersOwnMessage() {
        // The one-element array lets the callback store a result that the test thread then polls.
        String[] status = new String[1];
        // Message 7 is marked read for a member it does not belong to.
        HttpManage.PushReadInformation(XahApplication.getInstance(), "1001", "1", "101", "3", "7", new Callback() {
            @Override
            public void onSuccess(HttpInfo info) {
                status[0] = info.getRetDetail();
            }

            @Override
            public void onFailure(HttpInfo info) {
                status[0] = "failed";
            }
        });
        assertTrue(TestServer.idleUntil(() -> status[0] != null));
        // The reply must carry status 300000, and row 7 must stay unread.
        assertTrue(status[0].contains("300000"));
        assertFalse(read(7));
    }
}
