/*
 * Drives the teacher's main screen built by Start: it logs in, waits for the home tab, then taps
 * every tile of the four tab groups and checks the intent each tile starts (screen short name plus
 * extras) or the toast it raises instead. The second test switches class through the drawer and
 * checks that the class label, the head-teacher badge and the class id passed by a tile all follow
 * the chosen row. The screens each test opens are closed afterwards by Start.closeAll, and the
 * server is fetched once per class before any login.
 */
package com.milaro.android.xah.start;

import android.view.View;

import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XmsgActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.milaro.android.xah.start.Start.assertOpens;
import static com.milaro.android.xah.start.Start.next;
import static com.milaro.android.xah.start.Start.tapTile;
import static com.milaro.android.xah.start.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The teacher tab: the class drawer and the tiles of its four tabs. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTabTest {

    /**
     * Runs once before the first test, so the shared TestServer instance is fetched before any
     * login goes through it.
     */
    @BeforeClass
    public static void server() {
        // Called only for its effect; the returned instance is not kept.
        TestServer.get();
    }

    @After
    public void close() {
        // Destroys every screen Start.open built in this test, so their subscribers cannot react
        // to the next test's events.
        Start.closeAll();
    }

    @Test
    public void everyTileOpensItsScreenWithTheTeachersExtras() {
        // Role 1 is the teacher role that loginScreen stores as loginRole.
        XmsgActivity a = Start.main(Start.TEACHER, 1);
        String s = "schoolId=1001";
        // Each entry pairs a tab header id with its tiles in adapter order: row i is tapped as
        // position i. Element 0 is the expected short class name, or "toast:" plus the text shown
        // when no screen may open. The rest are "key=value" extras that assertOpens compares
        // through String.valueOf, so "isClassTeacher=true" matches a boolean extra and "kind=1" an
        // int.
        Object[][] tabs = {
                {R.id.rl_school_oa, new String[][]{
                        {"TodayMyWorkActivity", s, "teacherId=1", "teacherName=王丽"},
                        {"ArrangeWorkActivity", "teacher_id=1", "teacher_name=王丽"},
                        {"TeacherLeaveCheckListActivity", s, "teacherd=1", "classId=11", "isClassTeacher=true"},
                        {"ApprovalWorkActivity", "tid=1", "teacher_name=王丽"},
                        {"SendingHomeWorkActivity", "teacher_id=1", "teacherName=王丽", "schoolid=1001", "phone=13800000001"},
                        {"WeekCommentActivity", "identity=0", "userId=1"},
                        {"CheckAttendanceActivity", "schoolid=1001", "studentid=1", "studentName=王丽老师", "type=1"},
                        {"SchoolAttendanceActivity", s, "tid=1", "kind=1"},
                        {"toast:当前用户没有查看全校考勤权限"},
                        {"FaceActivity", s, "type=2"},
                        {"SendFileActivity", "teacher_id=1", "teacherName=王丽"}}},
                {R.id.rl_school_hots, new String[][]{
                        {"SchoolNewsActivity", s},
                        {"schooldynamic", s},
                        {"EZCameraListActivity", s, "tid=1", "type=2", "isTeacher=false"},
                        {"SchoolElegantDemeanourActivity", s},
                        {"SchoolDesActivity", s}}},
                {R.id.rl_class_manager, new String[][]{
                        {"ClassDyElegantDemeanourActivity", s, "classdyId=11"},
                        {"ClassDyHonorActivity", s, "classdyId=11"},
                        {"ClassDyActivity", s, "classdyId=11"},
                        {"ClassDynamics", s, "classdyId=11"},
                        {"SchoolAttendanceActivity", s, "tid=1", "kind=2"}}},
                {R.id.rl_extended_application, new String[][]{
                        {"PrincipalEmailActivity", "identity=0", "userId=1", "userName=王丽", s},
                        {"TeacherAddressListActivity"},
                        {"WeekDiet", "schoolid=1001"},
                        {"ThePartySystemActivity"}}}};
        for (Object[] tab : tabs) {
            // Selecting the header swaps the grid to this tab, so tile positions restart at 0 for
            // each group.
            a.findViewById((Integer) tab[0]).performClick();
            String[][] tiles = (String[][]) tab[1];
            for (int i = 0; i < tiles.length; i++) {
                tapTile(a, i);
                String[] t = tiles[i];
                // A refused tile, here the whole-school attendance tile at position 8, only raises
                // a toast.
                if (t[0].startsWith("toast:")) {
                    // substring(6) drops the 6-character "toast:" prefix; idleUntil keeps the
                    // looper running until the toast text matches and returns whether it did.
                    assertTrue(TestServer.idleUntil(() -> t[0].substring(6).equals(ShadowToast.getTextOfLatestToast())));
                    // getNextStartedActivity removes the intent it returns, and next(a) has taken
                    // every earlier one, so null here means this tap started nothing.
                    assertNull(shadowOf(a).getNextStartedActivity());
                    continue;
                }
                // A row holding only a screen name passes an empty extras array, so just the
                // screen is checked.
                assertOpens(next(a), t[0], java.util.Arrays.copyOfRange(t, 1, t.length));
            }
        }
        // The notice entry sits outside the four tile grids and is checked after them.
        a.findViewById(R.id.rl_notice).performClick();
        assertOpens(next(a), "MeWorkNoticeBulletinActivity");
    }

    @Test
    public void theDrawerSwitchesClassAndTheTilesFollowIt() {
        // This teacher has more than one class, and the first one shown is the class she heads, as
        // the visible badge below shows.
        XmsgActivity a = Start.main(Start.TEACHER3, 1);
        assertEquals("陈静", text(a, R.id.tv_name));
        assertEquals("明德实验小学一年级2班", text(a, R.id.tv_school_class));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_header_master).getVisibility());

        // Row 1 is the drawer's second class; pickDrawerRow idles the main looper, so the labels
        // have been updated before the asserts read them.
        Start.pickDrawerRow(a, R.id.rl_change_class, 1);
        assertEquals("明德实验小学二年级1班", text(a, R.id.tv_school_class));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_header_master).getVisibility());
        a.findViewById(R.id.rl_class_manager).performClick();
        tapTile(a, 0);
        // classdyId 21 instead of the 11 in the test above shows the tile reads the class picked
        // in the drawer.
        assertOpens(next(a), "ClassDyElegantDemeanourActivity", "schoolId=1001", "classdyId=21");

        // Not 班主任 of this class: the weekly comment stays shut.
        a.findViewById(R.id.rl_school_oa).performClick();
        // Position 5 of the OA tab is the weekly comment tile, as in the table of the first test.
        tapTile(a, 5);
        assertTrue(TestServer.idleUntil(() -> "您没有班主任权限".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
