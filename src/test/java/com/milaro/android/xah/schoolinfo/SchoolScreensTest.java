/*
 * Tests of the school and class screens. Each one builds an intent with the extras a home tab
 * passes, opens it through SchoolInfo.open and waits for seeded text. It then follows a row by
 * opening the intent that tapRow returns, because Robolectric records started activities but does
 * not launch them. Some tests also read the backend store afterwards to confirm a write, such as
 * the course choice or the child message.
 */
package com.milaro.android.xah.schoolinfo;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.bean.SchoolInfoBean;
import com.milaro.android.xah.mychildren.inmychildre.achieve.Achievement;
import com.milaro.android.xah.mychildren.inmychildre.achieve.AchievementDetailActivity;
import com.milaro.android.xah.mychildren.inmychildre.childms.ChildMessage;
import com.milaro.android.xah.mychildren.inmychildre.classdy.ClassDyActivity;
import com.milaro.android.xah.mychildren.inmychildre.classdy.ClassDyElegantDemeanourActivity;
import com.milaro.android.xah.mychildren.inmychildre.classdy.ClassDyHonorActivity;
import com.milaro.android.xah.mychildren.inmychildre.classdy.ClassDynamics;
import com.milaro.android.xah.mychildren.inmychildre.course.Course;
import com.milaro.android.xah.mychildren.inmychildre.course.CourseDetailActivity;
import com.milaro.android.xah.mychildren.inmychildre.liveb.Livebroadcast;
import com.milaro.android.xah.mychildren.inmychildre.schedulec.ScheduleCardActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolDesActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolElegantDemeanourActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolNewsActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolNoticeDetailActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolNoticeNewsActivity;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.schooldynamic;
import com.milaro.android.xah.mychildren.inmychildre.week.WeekDiet;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static com.milaro.android.xah.Screens.shows;
import static com.milaro.android.xah.Screens.texts;
import static com.milaro.android.xah.schoolinfo.SchoolInfo.open;
import static com.milaro.android.xah.schoolinfo.SchoolInfo.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school and class screens, each opened from its own intent with the extras the home tabs pass. */
@RunWith(RobolectricTestRunner.class)
public class SchoolScreensTest {

    /**
     * TestServer.get() is called once for the class, before any test opens a screen.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static Intent school() {
        return new Intent().putExtra("schoolId", "1001");
    }

    /**
     * klass extends the school intent, so class screens also get schoolId "1001". Class "11" is
     * shown as 一年级1班.
     */
    private static Intent klass(String classId) {
        return school().putExtra("classdyId", classId);
    }

    /**
     * These screens use lowercase schoolid and studentid keys, unlike the schoolId used by
     * school().
     */
    private static Intent child() {
        return new Intent().putExtra("studentid", "101").putExtra("schoolid", "1001").putExtra("studentName", "张小明");
    }

    @Test
    public void schoolNewsListOpensTheNews() {
        SchoolNewsActivity a = open(SchoolNewsActivity.class, school());
        assertTrue(shows(a, "读书节开幕"));
        Intent detail = tapRow(a, R.id.xry, 0);
        assertEquals(SchoolNoticeNewsActivity.class.getName(), detail.getComponent().getClassName());
        SchoolNoticeNewsActivity d = open(SchoolNoticeNewsActivity.class, detail);
        assertTrue(texts(d).contains("校园读书节今天开幕，持续两周。"));
    }

    @Test
    public void schoolNoticesShowUnderThePhotoAndOpen() {
        schooldynamic a = open(schooldynamic.class, school());
        assertTrue(shows(a, "清明节放假安排"));
        Intent detail = tapRow(a, R.id.SchoolList, 1);
        assertEquals(SchoolNoticeDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen gets the notice body as an extra instead of fetching it.
        assertEquals("3月1日正式上课，请按时到校。", detail.getStringExtra("content"));
    }

    @Test
    public void schoolMienAndProfile() {
        assertTrue(shows(open(SchoolElegantDemeanourActivity.class, school()), "美丽的校园"));
        // The profile bean is built from JSON here and passed as an extra, because the screen
        // reads it from its intent.
        SchoolInfoBean bean = new Gson().fromJson("{\"status\":\"200000\",\"data\":{\"school_name\":\"明德实验小学\","
                + "\"school_photo\":\"/xah/upload/school/school1001.png\",\"school_introduce\":\"<p>校训：明德</p>\"}}", SchoolInfoBean.class);
        SchoolDesActivity d = open(SchoolDesActivity.class, school().putExtra("SchoolInfoBean", bean));
        assertTrue(texts(d).contains("明德实验小学"));
        // The texts are joined so the substring check also finds the motto inside a longer view
        // text.
        assertTrue(String.join("|", texts(d)).contains("校训：明德"));
    }

    @Test
    public void classNoticesShowTheClassAndItsNotices() {
        ClassDynamics a = open(ClassDynamics.class, klass("11"));
        assertTrue(shows(a, "家长会通知"));
        assertTrue(texts(a).contains("一年级1班"));
        // Only class 11's notices are shown, not another class's.
        assertFalse(texts(a).contains("春游通知"));
    }

    @Test
    public void classMienHonoursAndActivities() {
        assertTrue(shows(open(ClassDyElegantDemeanourActivity.class, klass("11")), "我们的教室"));
        assertTrue(shows(open(ClassDyActivity.class, klass("11")), "植树活动"));
        ClassDyHonorActivity h = open(ClassDyHonorActivity.class, klass("11"));
        assertTrue(shows(h, "文明班级"));
        // The honour row's content is built from the date, the class name and the honour.
        assertEquals("2024-01-10被一年级1班 评选为 文明班级", tapRow(h, R.id.xry, 0).getStringExtra("content"));
    }

    @Test
    public void weekMenuIsGroupedByWeekday() {
        WeekDiet a = open(WeekDiet.class, new Intent().putExtra("schoolid", "1001"));
        // One weekday's meals show as a single text, with a newline between breakfast and lunch.
        assertTrue(shows(a, "早餐：牛奶+鸡蛋+面包\n午餐：米饭+番茄炒蛋+青菜+紫菜汤"));
        List<String> t = texts(a);
        // The text that follows a weekday label is that day's menu. A day with no menu (星期二) shows
        // 暂无食谱.
        assertEquals("午餐：米饭+红烧鸡腿+西兰花", t.get(t.indexOf("星期三") + 1));
        assertEquals("暂无食谱", t.get(t.indexOf("星期二") + 1));
    }

    @Test
    public void weekMenuAsksForTheSchoolItIsGiven() {
        open(WeekDiet.class, new Intent().putExtra("schoolid", "9999"));
        // School 9999 has no menu, so the toast shows the request used the schoolid it was given.
        assertTrue(TestServer.idleUntil(() -> "暂无食谱数据".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void choosingACourseAndClassMovesItToTheChosenTab() throws InterruptedException {
        Intent intent = child().putExtra("classid", "11");
        Course a = open(Course.class, intent);
        assertTrue(shows(a, "合唱"));
        a.findViewById(R.id.select).performClick();
        assertTrue(shows(a, "围棋"));
        // The expected day count comes from the screen's own daysBetween for today and the 2099
        // deadline, so the check holds on any run date.
        assertTrue(texts(a).contains("选课倒计时还有 " + a.daysBetween(
                new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()), "2099-06-30") + " 天"));
        Intent detail = tapRow(a, R.id.xry, 0);
        assertEquals("1", detail.getStringExtra("courseid"));
        // The controller is kept so the screen can be destroyed after it finishes.
        ActivityController<CourseDetailActivity> screen = Robolectric.buildActivity(CourseDetailActivity.class, detail).setup();
        CourseDetailActivity d = screen.get();
        assertTrue(shows(d, "围棋二班"));
        // Tapping row 1 chooses the course's second class, so the stored classid is 2.
        tapRow(d, R.id.xry, 1);
        // the screen closes on success; its refresh is cancelled when it is destroyed
        for (int i = 0; i < 300 && !d.isFinishing(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).runOneTask();
            Thread.sleep(10);
        }
        screen.destroy();
        assertTrue(d.isFinishing());
        JsonObject choice = null;
        // The student's choice for course 1 is picked out by studentid. If none is found, choice
        // stays null and the next line fails.
        for (JsonObject c : TestServer.get().store().where("course_choices", "courseid", "1")) {
            if ("101".equals(c.get("studentid").getAsString())) choice = c;
        }
        assertEquals(2, choice.get("classid").getAsInt());
        // The chosen-courses tab now lists the course, and its second row opens the class with its
        // room and teacher.
        a.findViewById(R.id.course).performClick();
        assertTrue(shows(a, "围棋"));
        d = open(CourseDetailActivity.class, tapRow(a, R.id.xry, 1));
        assertTrue(shows(d, "活动室102  李强"));
    }

    @Test
    public void aCourseWithoutClassesSaysSo() {
        // Course 2 has no classes yet, and state false opens it as not yet chosen.
        Intent intent = child().putExtra("courseid", "2").putExtra("state", false).putExtra("name", "书法");
        CourseDetailActivity d = open(CourseDetailActivity.class, intent);
        assertTrue(shows(d, "当前选课人数未达到开班上限，敬请等待开放选班"));
    }

    @Test
    public void transcriptsOpenTheirScores() {
        Achievement a = open(Achievement.class, child());
        assertTrue(shows(a, "2024年春季期中考试"));
        Intent detail = tapRow(a, R.id.xry, 0);
        assertEquals("2", detail.getStringExtra("resultsId"));
        AchievementDetailActivity d = open(AchievementDetailActivity.class, detail);
        assertTrue(shows(d, "100"));
        assertTrue(texts(d).contains("2024年春季期末考试"));
    }

    @Test
    public void timetableShowsThePickedDaysPeriods() {
        ScheduleCardActivity a = open(ScheduleCardActivity.class, new Intent().putExtra("userId", "101")
                .putExtra("schoolid", "1001").putExtra("studentName", "张小明").putExtra("type", 1));
        // The test waits for the first load, either a list or a toast, before changing the date;
        // this wait is not asserted.
        TestServer.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || ((ListView) a.findViewById(R.id.lv)).getCount() > 0);
        com.android.calendarlibrary.CollapseCalendarView cal = a.findViewById(R.id.date);
        // changeDate is given the date without zero padding.
        cal.changeDate("2024-5-6");
        assertTrue(shows(a, "08:50 - 09:30"));
        List<String> t = texts(a);
        // A period with no lesson shows 无课 right after its time.
        assertEquals("无课", t.get(t.indexOf("09:50 - 10:30") + 1));
        cal.changeDate("2024-5-7");
        // Picking the next day reloads the list, which has a single period for that day.
        assertTrue(TestServer.idleUntil(() -> ((ListView) a.findViewById(R.id.lv)).getCount() == 1));
    }

    @Test
    public void childMessagesListAndSend() {
        // Logging in makes the sent message carry the parent's phone.
        TestServer.login("13900000001", "123456");
        ChildMessage a = open(ChildMessage.class, child().putExtra("classdyId", "11"));
        assertTrue(shows(a, "爸爸，今天我考了一百分！"));
        ((EditText) a.findViewById(R.id.circleEt)).setText("放学早点回家");
        // The send handler is called directly with a null view.
        a.push(null);
        assertTrue(shows(a, "家长"));
        assertTrue(texts(a).contains("放学早点回家"));
        JsonObject last = null;
        for (JsonObject m : TestServer.get().store().where("child_messages", "studentid", "101")) last = m;
        assertEquals("13900000001", last.get("phone").getAsString());
        // the parent's other child at the school does not get it
        for (JsonObject m : TestServer.get().store().where("child_messages", "studentid", "102")) {
            assertNotEquals("放学早点回家", m.get("content").getAsString());
        }
    }

    @Test
    public void liveListFillsAfterLoading() {
        Livebroadcast a = open(Livebroadcast.class, new Intent());
        // Advancing the main looper by three seconds lets the delayed list fill run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(texts(a).contains("Live---->0"));
    }
}
