/*
 * Drives the parent and teacher attendance and leave screens against the shared test server. Each
 * test builds a screen from an intent and moves it to a day or a date range through its calendar
 * or picker dialogs. It then runs the main looper until the expected texts appear. The leave tests
 * also read and write the server's Store directly, both to seed rows and to check what a
 * submission or a decision changed. The school address is set again before every test, and the
 * asserted figures are the ones the server's data gives for today and the days before it.
 */
package com.milaro.android.xah.attendance;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.calendarlibrary.CollapseCalendarView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.bean.AllSchoolAttendanceBean;
import com.milaro.android.xah.bean.AttendanceNotifyBean;
import com.milaro.android.xah.bean.ClassAttendanceBean;
import com.milaro.android.xah.bean.GradeAttendanceBean;
import com.milaro.android.xah.mework.SchoolAttendanceActivity;
import com.milaro.android.xah.mework.TeacherLeaveCheckListActivity;
import com.milaro.android.xah.mychildren.inmychildre.checkatten.CheckAttendanceActivity;
import com.milaro.android.xah.mychildren.inmychildre.checkatten.LateListActivity;
import com.milaro.android.xah.mychildren.inmychildre.leaves.LeaveSchool;
import com.milaro.android.xah.mychildren.inmychildre.leaves.LeaveTakeListActivity;
import com.milaro.android.xah.mychildren.safe_school_function.DormAttendanceActivity;
import com.milaro.android.xah.mychildren.safe_school_function.PickupNoticeActivity;
import com.milaro.android.xah.net.HttpManage;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.time.LocalDate;

import schoolserver.Store;

import static com.milaro.android.xah.attendance.AttendanceScreens.pick;
import static com.milaro.android.xah.attendance.AttendanceScreens.shows;
import static com.milaro.android.xah.attendance.AttendanceScreens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AttendanceTest {

    /**
     * TestServer.get starts the server on the first call and returns that same server afterwards,
     * so every test here talks to one backend.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void setUp() {
        // Runs before each test, so every screen reads the test server's address plus /xah as its
        // school address.
        AttendanceScreens.school();
    }

    /**
     * Builds year-month-day without zero padding, so month 3 and day 5 end in -3-5 where
     * LocalDate.toString would give -03-05. The calendar's changeDate calls below receive this
     * unpadded form.
     */
    private static String day(int daysAgo) {
        LocalDate d = LocalDate.now().minusDays(daysAgo);
        return d.getYear() + "-" + d.getMonthValue() + "-" + d.getDayOfMonth();
    }

    /**
     * Extras come as key and value pairs, so an odd count throws. Integer and Boolean become
     * primitive extras, and other Serializable values such as the beans go in as Serializable.
     * Strings are excluded from that branch so they stay plain string extras, and any other type
     * fails the String cast.
     */
    private static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(XahApplication.getInstance(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) intent.putExtra((String) extras[i], (int) (Integer) v);
            else if (v instanceof Boolean) intent.putExtra((String) extras[i], (boolean) (Boolean) v);
            else if (v instanceof Serializable && !(v instanceof String)) intent.putExtra((String) extras[i], (Serializable) v);
            else intent.putExtra((String) extras[i], (String) v);
        }
        // setup() takes the screen through creation up to resumed and visible before the test
        // touches it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Sets the totals page's start date to the day so many days back, through its picker. */
    private static void startTotalsAt(Activity screen, int daysAgo) throws Exception {
        // The totals tab is opened first so that its start-date field exists on screen. With
        // daysAgo 5, the picker wheels receive the year, month and day of five days before today.
        screen.findViewById(R.id.ry_total).performClick();
        screen.findViewById(R.id.tv_start_time).performClick();
        LocalDate d = LocalDate.now().minusDays(daysAgo);
        pick(d.getYear(), d.getMonthValue(), d.getDayOfMonth());
    }

    @Test
    public void parentGateAttendance_dayRecordsTotalsAndLateList() throws Exception {
        CheckAttendanceActivity screen = open(CheckAttendanceActivity.class,
                "schoolid", "1001", "studentid", "101", "studentName", "张小明", "type", 0);
        View root = screen.getWindow().getDecorView();
        // shows keeps idling the main looper for up to ten seconds, so the reply of the day
        // request has time to arrive.
        assertTrue("today's record", shows(root, "07:48:05"));
        ((CollapseCalendarView) screen.findViewById(R.id.date)).changeDate(day(1));
        assertTrue("the picked day's records", shows(root, "07:52:10"));
        // The missing morning of today proves the day's list was replaced rather than appended to.
        assertFalse(texts(root).contains("07:48:05"));

        startTotalsAt(screen, 5);
        TextView late = screen.findViewById(R.id.late);
        // Waiting on late covers the totals reply. school and leave are then read at once, which
        // assumes they were filled in together with late.
        assertTrue(TestServer.idleUntil(() -> "2".equals(late.getText().toString())));
        assertEquals("6", ((TextView) screen.findViewById(R.id.school)).getText().toString());
        assertEquals("1", ((TextView) screen.findViewById(R.id.leave)).getText().toString());

        screen.findViewById(R.id.ry_late).performClick();
        // getNextStartedActivity takes the intent that the late row's click started, and the list
        // screen is then built from that same intent.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LateListActivity.class.getName(), next.getComponent().getClassName());
        LateListActivity list = Robolectric.buildActivity(LateListActivity.class, next).setup().get();
        String rows = texts(list.getWindow().getDecorView());
        // The first time is matched with its padded date from LocalDate.toString, two days back;
        // the assertion message is the whole row text.
        assertTrue(rows, rows.contains(LocalDate.now().minusDays(2) + " 08:12:30") && rows.contains("08:05:00"));
    }

    @Test
    public void teacherOwnAttendance_readsTheTeacherRecordsOnBothPages() throws Exception {
        // The same screen with type 1 and a teacher id must read records on both the day page and
        // the totals page.
        CheckAttendanceActivity screen = open(CheckAttendanceActivity.class,
                "schoolid", "1001", "studentid", "1", "studentName", "王丽老师", "type", 1);
        ((CollapseCalendarView) screen.findViewById(R.id.date)).changeDate(day(1));
        assertTrue(shows(screen.getWindow().getDecorView(), "签到"));

        // A range starting two days back must give 3 school days and 1 late one for this teacher.
        startTotalsAt(screen, 2);
        TextView school = screen.findViewById(R.id.school);
        assertTrue(TestServer.idleUntil(() -> "3".equals(school.getText().toString())));
        assertEquals("1", ((TextView) screen.findViewById(R.id.late)).getText().toString());
    }

    @Test
    public void noticeDate_removesTheStoredAttendanceNotice() {
        // The time uses the padded LocalDate form plus a clock time, the same string that the
        // local notice row stores.
        String time = LocalDate.now().minusDays(1) + " 07:52:10";
        new AttendanceNotifyBean("1001", "101", "张小明", time, "").save();
        // Exactly one row must match before the screen opens, so the count of zero afterwards
        // shows the screen deleted that notice.
        assertEquals(1, AttendanceNotifyBean.find(AttendanceNotifyBean.class, "time=?", time).size());
        // Passing the notice's time as the date extra is what makes the screen remove the stored
        // notice.
        open(CheckAttendanceActivity.class, "schoolid", "1001", "studentid", "101", "studentName", "张小明",
                "date", time, "type", 0);
        assertEquals(0, AttendanceNotifyBean.find(AttendanceNotifyBean.class, "time=?", time).size());
    }

    private static LeaveSchool leaveForm(String studentId, String name) {
        // Every leave form here is opened with type 1 for school 1001.
        return open(LeaveSchool.class, "schoolId", "1001", "studentId", studentId, "studentName", name, "type", 1);
    }

    @Test
    public void leaveRequest_isStoredAndListedAsPending() throws Exception {
        LeaveSchool form = leaveForm("103", "刘洋");
        LocalDate today = LocalDate.now();
        ((View) form.findViewById(R.id.currentDate).getParent()).performClick();
        // The wheels go year, month, day, hour, minute, so 9 and 0 give the begin date asserted
        // below as today plus 09:00.
        pick(today.getYear(), today.getMonthValue(), today.getDayOfMonth(), 9, 0);
        ((View) form.findViewById(R.id.currentTime).getParent()).performClick();
        pick(today.getYear(), today.getMonthValue(), today.getDayOfMonth(), 11, 30);
        ((View) form.findViewById(R.id.leave_school_data).getParent()).performClick();
        // The leave type dialog has a single wheel; value 1 shows 病假 and is stored as leavetype 1.
        pick(1);
        assertEquals("病假", ((TextView) form.findViewById(R.id.leave_school_data)).getText().toString());
        ((EditText) form.findViewById(R.id.input_des)).setText("复查 牙齿");
        form.findViewById(R.id.btn_commit).performClick();

        Store store = TestServer.get().store();
        // The request reaches the server asynchronously, so the test polls the leaves table until
        // a row for student 103 exists.
        assertTrue(TestServer.idleUntil(() -> !store.where("leaves", "studentid", "103").isEmpty()));
        JsonObject row = store.where("leaves", "studentid", "103").get(0);
        assertEquals("复查 牙齿", Store.s(row, "leavereason"));
        assertEquals(today + " 09:00", Store.s(row, "begindate"));
        assertEquals("1", Store.s(row, "leavetype"));

        // The title bar's right button opens the request list; the new request must appear there
        // with the pending label 待审核.
        form.findViewById(R.id.title_bar_leave).findViewById(R.id.right_layout).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        LeaveTakeListActivity list = Robolectric.buildActivity(LeaveTakeListActivity.class, next).setup().get();
        assertTrue(shows(list.getWindow().getDecorView(), "复查 牙齿"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("待审核"));
    }

    @Test
    public void leaveRequest_checksReasonAndOrder() throws Exception {
        Store store = TestServer.get().store();
        // The row count taken before the test lets the last assertion prove that neither rejected
        // submission reached the server.
        int before = store.table("leaves").size();
        LeaveSchool form = leaveForm("106", "吴迪");
        // With no reason entered, the form must refuse with the reason toast.
        form.findViewById(R.id.btn_commit).performClick();
        TestServer.idleUntil(() -> true);
        assertEquals("请输入请假理由", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.input_des)).setText("事情");
        // A reason is now present but no times were picked, so the check that the end is after the
        // start must fail next.
        form.findViewById(R.id.btn_commit).performClick();
        TestServer.idleUntil(() -> true);
        assertEquals("请假结束时间要大于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals(before, store.table("leaves").size());
    }

    @Test
    public void leaveApproval_movesTheRequestAndTheParentSeesIt() {
        TeacherLeaveCheckListActivity screen = open(TeacherLeaveCheckListActivity.class,
                "schoolId", "1001", "teacherd", "1", "classId", "11", "isClassTeacher", true);
        View root = screen.getWindow().getDecorView();
        assertTrue(shows(root, "家中有事"));
        // findViewById returns the first agree button in the window, that is, the first pending
        // row's button.
        screen.findViewById(R.id.tv_agree).performClick();
        // The poll rereads this same object, so it sees the new state only if the store updates
        // the row in place.
        JsonObject leave = TestServer.get().store().find("leaves", "id", "2");
        assertTrue(TestServer.idleUntil(() -> "2".equals(Store.s(leave, "state"))));
        assertTrue(TestServer.idleUntil(() -> !texts(root).contains("家中有事")));

        // Switching to the approved list must show the request again, and the parent's list then
        // labels it 已同意.
        screen.findViewById(R.id.ry_leave_pass).performClick();
        assertTrue(shows(root, "家中有事"));

        LeaveTakeListActivity parent = open(LeaveTakeListActivity.class, "studentId", "104", "schoolId", "1001", "studentName", "孙悦");
        assertTrue(shows(parent.getWindow().getDecorView(), "已同意"));
    }

    @Test
    public void leaveRefusal_onlyByTheClassTeacher() {
        // A pending request for class 12, three days ahead, is seeded straight into the store, so
        // the test does not depend on rows from other tests.
        JsonObject leave = new JsonObject();
        leave.addProperty("schoolid", "1001");
        leave.addProperty("studentid", "105");
        leave.addProperty("classid", "12");
        leave.addProperty("lstu_name", "周杰");
        leave.addProperty("begindate", LocalDate.now().plusDays(3) + " 08:00");
        leave.addProperty("enddate", LocalDate.now().plusDays(3) + " 12:00");
        leave.addProperty("leavereason", "参加比赛");
        leave.addProperty("leavetype", "2");
        leave.addProperty("state", "0");
        TestServer.get().store().insert("leaves", leave);

        TeacherLeaveCheckListActivity other = open(TeacherLeaveCheckListActivity.class,
                "schoolId", "1001", "teacherd", "2", "classId", "12", "isClassTeacher", true);
        assertTrue(shows(other.getWindow().getDecorView(), "参加比赛"));
        // A refusal by teacher 2 must fail with a network-error toast and leave the state at 0.
        other.findViewById(R.id.tv_refuse).performClick();
        assertTrue(TestServer.idleUntil(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", Store.s(leave, "state"));

        TeacherLeaveCheckListActivity head = open(TeacherLeaveCheckListActivity.class,
                "schoolId", "1001", "teacherd", "3", "classId", "12", "isClassTeacher", true);
        View root = head.getWindow().getDecorView();
        assertTrue(shows(root, "参加比赛"));
        head.findViewById(R.id.tv_refuse).performClick();
        // Teacher 3's refusal sets the state to 1, the same in-place row the test inserted.
        assertTrue(TestServer.idleUntil(() -> "1".equals(Store.s(leave, "state"))));
        assertTrue(TestServer.idleUntil(() -> !texts(root).contains("参加比赛"))); // the pending list reloaded
        head.findViewById(R.id.ry_leave_select).performClick();
        assertTrue(shows(root, "参加比赛"));
        // Texts are joined by '|', so this string means the reason is directly followed by the
        // refused label in the row.
        assertTrue(texts(root).contains("参加比赛|已拒绝|"));
    }

    @Test
    public void pickupAndDormRecords_ofThePickedDay() {
        // Both record screens take school and student ids, move to yesterday, and must show that
        // day's entry.
        PickupNoticeActivity pickup = open(PickupNoticeActivity.class, "schoolId", "1001", "studentId", "101");
        ((CollapseCalendarView) pickup.findViewById(R.id.date)).changeDate(day(1));
        assertTrue(shows(pickup.getWindow().getDecorView(), "接走"));

        DormAttendanceActivity dorm = open(DormAttendanceActivity.class, "schoolId", "1001", "studentId", "101");
        ((CollapseCalendarView) dorm.findViewById(R.id.date)).changeDate(day(1));
        assertTrue(shows(dorm.getWindow().getDecorView(), "归寝"));
    }

    /** The reply of one of the teacher tab's attendance calls, parsed as the tab does. */
    private static <T> T fetch(Class<T> type, java.util.function.Consumer<Callback> call) {
        // The one-slot array lets the callback hand its parsed reply out. A failed call leaves the
        // slot null, so the assertion fails after the ten-second wait.
        Object[] out = new Object[1];
        call.accept(new Callback() {
            @Override
            public void onSuccess(HttpInfo info) {
                out[0] = new Gson().fromJson(info.getRetDetail(), type);
            }

            @Override
            public void onFailure(HttpInfo info) {
            }
        });
        assertTrue(TestServer.idleUntil(() -> out[0] != null));
        return type.cast(out[0]);
    }

    @Test
    public void schoolGradeAndClassAttendance_showTodaysFigures() {
        XahApplication app = XahApplication.getInstance();
        // Each reply is fetched the way the teacher tab fetches it, then passed as a Serializable
        // bean. kind 0, 1 and 2 select the school, grade and class layouts.
        AllSchoolAttendanceBean all = fetch(AllSchoolAttendanceBean.class, cb -> HttpManage.getAllSchoolAttend(app, "1001", "4", null, null, cb));
        View root = open(SchoolAttendanceActivity.class, "schoolId", "1001", "tid", "4", "bean", all, "kind", 0).getWindow().getDecorView();
        // The joined texts check both the label order of the totals row and that a grade row is
        // listed.
        assertTrue(texts(root), texts(root).contains("出勤 3|请假 1|未到 2|") && texts(root).contains("二年级"));

        GradeAttendanceBean grade = fetch(GradeAttendanceBean.class, cb -> HttpManage.getGradeAttend(app, "1001", "1", null, cb));
        root = open(SchoolAttendanceActivity.class, "schoolId", "1001", "tid", "1", "bean", grade, "kind", 1).getWindow().getDecorView();
        assertTrue(texts(root), texts(root).contains("一年级|出勤 3|请假 1|未到 0|") && texts(root).contains("一年级2班"));

        ClassAttendanceBean cls = fetch(ClassAttendanceBean.class, cb -> HttpManage.getClassAttend(app, "1001", "1", cb));
        root = open(SchoolAttendanceActivity.class, "schoolId", "1001", "tid", "1", "bean", cls, "kind", 2).getWindow().getDecorView();
        assertTrue(texts(root), texts(root).contains("出勤 2|请假 0|未到 0|") && texts(root).contains("孙悦"));
    }

    @Test
    public void schoolAttendance_isForThePrincipalOnly() {
        AllSchoolAttendanceBean denied = fetch(AllSchoolAttendanceBean.class,
                cb -> HttpManage.getAllSchoolAttend(XahApplication.getInstance(), "1001", "2", null, null, cb));
        // The same call with teacher id 2 instead of 4 must return status 200004 instead of school
        // figures.
        assertEquals("200004", denied.getStatus());
    }
}
