/*
 * Robolectric tests of the notice screens, which draw on two sources: system notices in the
 * XahDBManager database and five list screens that each read a file at a Constant path. Before
 * each test the database is reset. Each test fills the source, builds the list activity, taps a
 * row with clickRow, and checks the NoticeData in the started intent and the read status written
 * back to the source. Some tests also build the detail screen from that intent. The lists show
 * notices newest first while the files keep their stored order.
 */
package com.milaro.android.xah.notices;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.xnotice.NoticeData;
import com.milaro.android.xah.xnotice.SystemNoticeActivity;
import com.milaro.android.xah.xnotice.XnoticeCheckActivity;
import com.milaro.android.xah.xnotice.XnoticeGradeActivity;
import com.milaro.android.xah.xnotice.XnoticeSchoolActivity;
import com.milaro.android.xah.xnotice.XnoticeSysActivity;
import com.milaro.android.xah.xnotice.XnoticeVisitActivity;
import com.milaro.android.xah.xnotice.noticedb.XahDBManager;
import com.milaro.android.xah.xnotice.noticeinfo.CheckNoticeActivity;
import com.milaro.android.xah.xnotice.noticeinfo.GradeNoticeActivity;
import com.milaro.android.xah.xnotice.noticeinfo.SchoolNoticeActivity;
import com.milaro.android.xah.xnotice.noticeinfo.SysNoticeActivity;
import com.milaro.android.xah.xnotice.noticeinfo.VisitNoticeActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import android.app.Activity;

import static com.milaro.android.xah.notices.NoticesTestSupport.clickRow;
import static com.milaro.android.xah.notices.NoticesTestSupport.notice;
import static com.milaro.android.xah.notices.NoticesTestSupport.noticeIntent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The system notices of the notice database, the five file-stored notice lists and their detail screens. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void freshDb() {
        // Resetting the database before each test stops notices saved by one test from showing in
        // another's list.
        NoticesTestSupport.freshNoticeDb();
    }

    @Test
    public void systemNoticesNewestFirstAndATapMarksReadAndOpensTheNotice() {
        String image = TestServer.get().url() + "/UserImages/u1.png";
        XahDBManager db = XahDBManager.getInstance();
        // The third notice is of another type, so the system list should hold only the two 系统通知
        // rows.
        db.saveNotice(notice("系统通知", "旧的系统通知", null, 120));
        db.saveNotice(notice("系统通知", "系统将于今晚维护", image, 5));
        db.saveNotice(notice("学校通知", "不是系统通知", null, 60));

        SystemNoticeActivity a = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get();
        ListView list = a.findViewById(R.id.Notice_list_listView);
        // Row 0 is expected to be the notice saved with the smaller last argument to notice, which
        // the text check below confirms.
        assertEquals(2, list.getAdapter().getCount());
        clickRow(list, 0);
        assertEquals("系统将于今晚维护", ((TextView) list.getChildAt(0).findViewById(R.id.notice_data_textView)).getText().toString());

        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(CheckNoticeActivity.class.getName(), opened.getComponent().getClassName());
        NoticeData data = opened.getParcelableExtra("NoticeData");
        // The database's system list is keyed by date, so the opened notice is looked up by
        // data.getDate() and must now be read, while the untapped one stays unread.
        assertEquals("read", XahDBManager.getInstance().getSystemNoticeList().get(data.getDate()).getStatus());
        assertEquals("unread", XahDBManager.getInstance().getNoticeList("系统通知").values().stream()
                .filter(n -> n.getDescription().equals("旧的系统通知")).findFirst().get().getStatus());

        // Building CheckNoticeActivity from the captured intent reproduces the screen the tap
        // would open.
        CheckNoticeActivity detail = Robolectric.buildActivity(CheckNoticeActivity.class, opened).setup().get();
        assertEquals("系统通知", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The expected time is the stored date formatted by Utils.timeStamp2Date with the screen's
        // pattern "yyyy-MM-dd HH:mm:ss EE".
        assertEquals(Utils.timeStamp2Date(data.getDate(), "yyyy-MM-dd HH:mm:ss EE"),
                ((TextView) detail.findViewById(R.id.datetime_TextView)).getText().toString());
        assertEquals("系统将于今晚维护", ((TextView) detail.findViewById(R.id.content_TextView)).getText().toString());
        assertEquals(image, ((TextView) detail.findViewById(R.id.image_name_TextView)).getText().toString());
        ImageView picture = detail.findViewById(R.id.image_view);
        // The picture address points at the test server, so the ImageView only gets a drawable
        // once the download finishes; idleUntil reports whether it did.
        assertTrue("picture loaded from the backend", TestServer.idleUntil(() -> picture.getDrawable() != null));
    }

    @Test
    public void emptySystemNoticeListSaysSo() {
        // The only notice has another type, so the system list is empty and the toast is expected.
        XahDBManager.getInstance().saveNotice(notice("来访通知", "访客已到", null, 1));
        SystemNoticeActivity a = Robolectric.buildActivity(SystemNoticeActivity.class).setup().get();
        assertEquals(0, ((ListView) a.findViewById(R.id.Notice_list_listView)).getAdapter().getCount());
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachNoticeListShowsItsFileNewestFirstAndATapMarksReadAndOpensItsDetail() {
        // Each row pairs a list activity, the file it reads and the detail activity its tap opens,
        // and the loop runs the same steps for all five.
        Object[][] lists = {
                {XnoticeCheckActivity.class, Constant.FNOTICE_CHECK_PATH, CheckNoticeActivity.class},
                {XnoticeGradeActivity.class, Constant.FNOTICE_GRADE_PATH, GradeNoticeActivity.class},
                {XnoticeSchoolActivity.class, Constant.FNOTICE_SCHOOL_PATH, SchoolNoticeActivity.class},
                {XnoticeSysActivity.class, Constant.FNOTICE_SYSTEM_PATH, SysNoticeActivity.class},
                {XnoticeVisitActivity.class, Constant.FNOTICE_VISIT_PATH, VisitNoticeActivity.class}};
        for (Object[] l : lists) {
            String dir = (String) l[1];
            // The file is written with 第一条 first, and the list is expected to show it reversed,
            // 第三条 at row 0 and 第二条 at row 1.
            NoticesTestSupport.writeFile(dir, notice("通知", "第一条", null, 300),
                    notice("通知", "第二条", null, 200), notice("通知", "第三条", null, 100));
            @SuppressWarnings("unchecked")
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) l[0]).setup().get();
            ListView list = a.findViewById(R.id.photoAtv_listView);
            // Row 1 holds 第二条 in both orders, so the tap marks only the middle entry of the file
            // as read and leaves 第一条 first and unread.
            clickRow(list, 1);
            assertEquals("第三条", ((TextView) list.getChildAt(0).findViewById(R.id.list_view_image_data)).getText().toString());

            Intent opened = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) l[2]).getName(), opened.getComponent().getClassName());
            assertEquals("第二条", ((NoticeData) opened.getParcelableExtra("NoticeData")).getDescription());
            List<NoticeData> file = NoticesTestSupport.readFile(dir);
            assertEquals("file keeps its order", "第一条", file.get(0).getDescription());
            assertEquals("unread", file.get(0).getStatus());
            assertEquals("read", file.get(1).getStatus());
            assertEquals("unread", file.get(2).getStatus());
        }
    }

    @Test
    public void noticeDetailShowsTitleTimeTextAndPictureAddress() {
        // The date is passed through date2TimeStamp with the same pattern the screen uses, and the
        // expected text is timeStamp2Date of that converted value.
        NoticeData data = notice("成绩通知", "期中考试成绩已发布", "http://127.0.0.1/x.png", 0);
        data.setDate(Utils.date2TimeStamp(data.getDate(), "yyyy-MM-dd HH:mm:ss EE"));
        GradeNoticeActivity a = Robolectric.buildActivity(GradeNoticeActivity.class,
                noticeIntent(GradeNoticeActivity.class, data)).setup().get();
        assertEquals("成绩通知", ((TextView) a.findViewById(R.id.title_TextView)).getText().toString());
        assertEquals(Utils.timeStamp2Date(data.getDate(), "yyyy-MM-dd HH:mm:ss EE"),
                ((TextView) a.findViewById(R.id.datetime_TextView)).getText().toString());
        assertEquals("期中考试成绩已发布", ((TextView) a.findViewById(R.id.content_TextView)).getText().toString());
        assertEquals("http://127.0.0.1/x.png", ((TextView) a.findViewById(R.id.image_name_TextView)).getText().toString());
        ((EaseTitleBar) a.findViewById(R.id.title_bar)).getLeftLayout().performClick();
        // Pressing the title bar's left layout is expected to finish the detail screen.
        assertTrue(a.isFinishing());
    }
}
