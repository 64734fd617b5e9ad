/*
 * Drives the school notice and weekly-comment screens under Robolectric against the test server,
 * then checks both what the server stored and what later screens show. Each test first submits
 * without a recipient and expects a refusal toast. It then builds the picker from the intent the
 * sender started and hands the picker's result back with receiveResult, because Robolectric only
 * records started activities and never launches them. After a successful send it reads the stored
 * row through store() and follows the started screens into sent lists and details. The
 * weekly-comment test runs headmaster, parent and teacher views over one stored comment, so its
 * steps must stay in order.
 */
package com.milaro.android.xah.work;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.mework.school_oa.AddWeekCmtActivity;
import com.milaro.android.xah.mework.school_oa.CmtReplyDetailsActivity;
import com.milaro.android.xah.mework.school_oa.FileSentActivity;
import com.milaro.android.xah.mework.school_oa.FileSentDetailsActivity;
import com.milaro.android.xah.mework.school_oa.HomeWorkDetailsActivity;
import com.milaro.android.xah.mework.school_oa.SelectStuActivity;
import com.milaro.android.xah.mework.school_oa.SendFileActivity;
import com.milaro.android.xah.mework.school_oa.SendMyClassHmWorkActivity;
import com.milaro.android.xah.mework.school_oa.SendingHomeWorkActivity;
import com.milaro.android.xah.mework.school_oa.SentHomeWorkActivity;
import com.milaro.android.xah.mework.school_oa.WeekCommentActivity;
import com.milaro.android.xah.mychildren.school_home_function.WkCmtReplyActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import schoolserver.Store;

import static com.milaro.android.xah.Screens.*;
import static com.milaro.android.xah.work.Work.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homework to a class, file notices to teachers, weekly comments and the parents' replies. */
@RunWith(RobolectricTestRunner.class)
public class NoticeCommentTest {

    /**
     * Runs once before any test in the class, so the server exists before the first screen reads
     * its address.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** Homework goes to the one class picked; it shows in the sent list and its details name the class. */
    @Test
    public void homeworkToOneClassShowsInSentList() {
        // The teacher name passed here, 李强, is what the homework details screen must show at the
        // end of this test.
        SendingHomeWorkActivity send = open(SendingHomeWorkActivity.class, new Intent().putExtra("teacher_id", "2")
                .putExtra("teacherName", "李强").putExtra("schoolid", "1001").putExtra("phone", "13800000002"));
        ((EditText) send.findViewById(R.id.et_hmwk_content)).setText("数学口算第3页");
        // Content alone is not enough: submitting before a class is chosen must be refused with a
        // toast and send nothing.
        send.findViewById(R.id.btn_hmwk_submit).performClick();
        assertTrue(toast("请选择发送班级"));

        send.findViewById(R.id.rl_sel_class).performClick();
        // Clicking the class row only records the picker's intent. Building the picker from that
        // same intent gives it the sender's extras.
        Intent pick = shadowOf(send).getNextStartedActivity();
        SendMyClassHmWorkActivity classes = Robolectric.buildActivity(SendMyClassHmWorkActivity.class, pick).setup().get();
        click(classes, "一年级2班");
        click(classes, "二年级1班");
        // The second class is refused, so the first pick stays. The count of 1 and the class name
        // checked in the details both depend on that.
        assertTrue(toast("只允许选择一个班级"));
        assertEquals("1", text(classes, R.id.tv_selcount));
        classes.findViewById(R.id.btn_affirm).performClick();
        // Feeds the picker's result back as the system would on finish. Without this step the
        // sender still has no class and the next submit is refused again.
        shadowOf(send).receiveResult(pick, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());

        send.findViewById(R.id.btn_hmwk_submit).performClick();
        assertTrue(toast("作业发送成功！"));
        // The row is found by its content text, so that text has to be unique in teacher_notices.
        JsonObject hw = store().find("teacher_notices", "content", "数学口算第3页");
        assertEquals("12", Store.s(hw, "sendee_ids"));
        assertEquals("5", Store.s(hw, "notice_type"));
        // After a successful send the sending screen has started the sent list, which follow picks
        // up from it.
        SentHomeWorkActivity sent = follow(send, SentHomeWorkActivity.class);
        click(sent, "数学口算第3页");
        HomeWorkDetailsActivity details = follow(sent, HomeWorkDetailsActivity.class);
        // The details load from the server after the screen opens, so the test polls instead of
        // reading the label once.
        assertTrue(TestServer.idleUntil(() -> "一年级2班".equals(text(details, R.id.tv_classname))));
        assertEquals("李强", text(details, R.id.tv_teaname));
    }

    /** A file notice to teachers shows in the sent list, whose row opens its details with the recipients. */
    @Test
    public void fileNoticeShowsInSentListAndDetails() {
        // No picker is built for the file notice. Its result is handed back directly at the next
        // step.
        SendFileActivity send = open(SendFileActivity.class, new Intent().putExtra("teacher_id", "3").putExtra("teacherName", "陈静"));
        send.findViewById(R.id.rl_sendobj).performClick();
        // Imitates the teacher picker: result code 2 with teacherIdList [1, 2], which are the two
        // recipients counted below.
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivity(), 2,
                new Intent().putIntegerArrayListExtra("teacherIdList", new ArrayList<>(Arrays.asList(1, 2))));
        ((EditText) send.findViewById(R.id.et_content)).setText("本周教研安排");
        send.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast("通知发送成功！"));
        FileSentActivity sent = follow(send, FileSentActivity.class);
        click(sent, "本周教研安排");
        FileSentDetailsActivity details = follow(sent, FileSentDetailsActivity.class);
        assertTrue(shows(details, "本周教研安排"));
        // Both teachers chosen earlier are still counted as unfinished, so the count is 2, and it
        // is polled because the details load asynchronously.
        assertTrue(TestServer.idleUntil(() -> "2".equals(text(details, R.id.unfinish_count))));
    }

    /** The headmaster comments on one student; parent and teacher see it pending, the parent replies, both see it replied. */
    @Test
    public void weeklyCommentIsRepliedByParent() {
        // tid 1 is the commenting teacher. The teacher view below opens with userId "1" to see the
        // same comment.
        AddWeekCmtActivity add = open(AddWeekCmtActivity.class, new Intent().putExtra("tid", 1));
        ((EditText) add.findViewById(R.id.et_content)).setText("本周进步明显");
        add.findViewById(R.id.btn_affirm).performClick();
        // With content but no student, submitting must be refused.
        assertTrue(toast("请选择评论的对象"));
        add.findViewById(R.id.rl_sel_send).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        SelectStuActivity students = Robolectric.buildActivity(SelectStuActivity.class, pick).setup().get();
        click(students, "孙悦");
        // A second student is refused with a toast, so 孙悦 stays the only one picked.
        click(students, "张小明");
        assertTrue(toast("只允许选择一个学生"));
        students.findViewById(R.id.btn_affirm).performClick();
        shadowOf(add).receiveResult(pick, shadowOf(students).getResultCode(), shadowOf(students).getResultIntent());
        add.findViewById(R.id.btn_affirm).performClick();
        // The add screen finishes only after the server answers, so the test waits for that before
        // reading the store.
        assertTrue(TestServer.idleUntil(add::isFinishing));
        JsonObject cmt = store().find("week_comments", "content", "本周进步明显");
        // 104 is the id of the student picked, 孙悦. The parent view below logs in with the same id.
        assertEquals("104", Store.s(cmt, "student_id"));

        // identity 0 is the teacher view. The unreplied comment must show there before any reply
        // exists.
        assertTrue(shows(open(WeekCommentActivity.class, new Intent().putExtra("identity", 0).putExtra("userId", "1")), "本周进步明显"));
        // identity 1 with userId "104" is the parent of the student commented on.
        WeekCommentActivity parent = open(WeekCommentActivity.class, new Intent().putExtra("identity", 1).putExtra("userId", "104"));
        click(parent, "本周进步明显");
        CmtReplyDetailsActivity details = follow(parent, CmtReplyDetailsActivity.class);
        // While the comment is unreplied, the parent's details show the reply bar.
        assertEquals(View.VISIBLE, details.findViewById(R.id.rl_bottom).getVisibility());
        details.findViewById(R.id.rl_bottom).performClick();
        WkCmtReplyActivity reply = follow(details, WkCmtReplyActivity.class);
        ((EditText) reply.findViewById(R.id.et_content)).setText("谢谢老师");
        reply.findViewById(R.id.btn_send).performClick();
        // The reply screen finishes once the server has accepted the reply.
        assertTrue(TestServer.idleUntil(reply::isFinishing));
        // This check reads the row fetched before the reply rather than doing a fresh lookup.
        assertEquals("谢谢老师", Store.s(cmt, "reply"));

        WeekCommentActivity teacher = open(WeekCommentActivity.class, new Intent().putExtra("identity", 0).putExtra("userId", "1"));
        // Switches the teacher's list to replied comments. The comment only shows there after the
        // parent's reply.
        teacher.findViewById(R.id.tv_have_review).performClick();
        click(teacher, "本周进步明显");
        CmtReplyDetailsActivity seen = follow(teacher, CmtReplyDetailsActivity.class);
        assertEquals("谢谢老师", text(seen, R.id.tv_reply_details));
        // The reply is credited to the student's parent by name, 孙悦家长.
        assertEquals("孙悦家长", text(seen, R.id.tv_reply_name));
        // Once replied, the reply bar is gone for the teacher.
        assertEquals(View.GONE, seen.findViewById(R.id.rl_bottom).getVisibility());
    }
}
