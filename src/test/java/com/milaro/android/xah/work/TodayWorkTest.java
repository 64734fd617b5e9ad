/*
 * Exercises the coordination-office work flow: a teacher's open work and its details, feedback
 * with attachments, finishing, arranging new work and a sender's view of recipients. All tests
 * share one server store, so attachment checks compare against a count taken at the start of the
 * test rather than against fixed totals. Screens are opened through Work.open, and pickers are
 * imitated by posting events or handing results back with receiveResult. Two tests keep an
 * ActivityController so they can drive the lifecycle. One test uses it to check a download
 * receiver is released on destroy, and another reloads details on resume, once with a failing
 * server handler and once with the original restored.
 */
package com.milaro.android.xah.work;

import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.mework.school_oa.AddWorksDetailsFeedbackActivity;
import com.milaro.android.xah.mework.school_oa.ArrangeWorkActivity;
import com.milaro.android.xah.mework.school_oa.MeRngWkDetailsActivity;
import com.milaro.android.xah.mework.school_oa.MeRngWkSendActivity;
import com.milaro.android.xah.mework.school_oa.MeRngWorkActivity;
import com.milaro.android.xah.mework.school_oa.TodayMyWorkActivity;
import com.milaro.android.xah.mework.school_oa.TodayWorkFbDetailsActivity;
import com.milaro.android.xah.mework.school_oa.TodayWorksDetailsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

import schoolserver.SchoolServer;
import schoolserver.Store;

import static com.milaro.android.xah.Screens.*;
import static com.milaro.android.xah.work.Work.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Today's work and arranging work (coordination office). */
@RunWith(RobolectricTestRunner.class)
public class TodayWorkTest {

    /**
     * Runs once before the class's tests so the server exists before any screen opens.
     */
    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Builds the extras the today's-work list takes. The school id is fixed and the teacher ids
     * are strings here.
     */
    private static Intent todayWork(String teacherId, String name) {
        return new Intent().putExtra("schoolId", "1001").putExtra("teacherId", teacherId).putExtra("teacherName", name);
    }

    /** My open work shows with its sender, text and document; finishing is refused before any feedback. */
    @Test
    public void openWorkShowsDetailsAndNeedsFeedbackToFinish() {
        TodayMyWorkActivity list = open(TodayMyWorkActivity.class, todayWork("1", "王丽"));
        click(list, "本周五前提交下学期教学计划");
        // Kept as a controller rather than a bare activity so the test can pause, stop and destroy
        // the screen later.
        ActivityController<TodayWorksDetailsActivity> shown = Robolectric.buildActivity(TodayWorksDetailsActivity.class,
                shadowOf(list).getNextStartedActivity()).setup();
        TodayWorksDetailsActivity details = shown.get();
        assertTrue(shows(details, "周涛"));
        assertTrue(shows(details, "plan.docx"));
        // The work carries exactly one image, so the image strip holds one child view.
        assertEquals(1, ((android.widget.LinearLayout) details.findViewById(R.id.ll_details_img)).getChildCount());

        details.findViewById(R.id.btn_finish).performClick();
        assertTrue(toast("请提交工作反馈后再完成工作。"));
        // The refused finish must leave the stored row unfinished, not just show the toast.
        assertEquals("0", Store.s(row("oa_work_sendees", "1"), "is_finished"));

        // the document's download waits with one receiver, which goes when the screen does
        long listening = downloadReceivers();
        click(details, "plan.docx");
        // A second tap on the same document must not add a second receiver.
        click(details, "plan.docx");
        shown.pause().stop().destroy();
        // Comparing with the count taken before the taps, instead of zero, keeps receivers
        // registered by other screens from mattering. For example, a baseline of 0, then 1 while
        // the screen lives, must give 0 again after destroy.
        assertEquals(listening, downloadReceivers());
    }

    /**
     * Counts every receiver registered on the application whose filter has the download-complete
     * action, as recorded by Robolectric's shadow of the application.
     */
    private static long downloadReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count();
    }

    /** Feedback with an image and a document is uploaded, submitted, then the work is finished and moves to done. */
    @Test
    public void feedbackThenFinishMovesWorkToDone() throws Exception {
        // Unlike todayWork, these ids are passed as ints.
        Intent intent = new Intent().putExtra("feedbackId", 3).putExtra("teacher_id", 3);
        AddWorksDetailsFeedbackActivity add = open(AddWorksDetailsFeedbackActivity.class, intent);
        int before = store().table("attachments").size();
        // Posts event code 21 with one PNG, as the picker would. The upload is asynchronous, so
        // the next line waits for the attachment count to reach before + 1.
        pickImages(add, 21, "fb.png");
        assertTrue(TestServer.idleUntil(() -> store().table("attachments").size() == before + 1));
        add.findViewById(R.id.rl_file_upload).performClick();
        Intent chooser = shadowOf(add).getNextStartedActivity();
        // Result code 200 with the "file" list stands for a chosen document. The filename label
        // only ends in .docx after the upload is handled.
        shadowOf(add).receiveResult(chooser, 200, pickedFile(add, "summary.docx"));
        assertTrue(TestServer.idleUntil(() -> text(add, R.id.tv_fb_filename).endsWith(".docx")));

        ((EditText) add.findViewById(R.id.ed_fd_content)).setText("计划已完成");
        add.findViewById(R.id.btn_submit).performClick();
        assertTrue(TestServer.idleUntil(add::isFinishing));
        JsonObject mine = row("oa_work_sendees", "3");
        assertEquals("计划已完成", Store.s(mine, "feedback"));
        // 2 means the image and the document, both stored under relation_id 3 with the
        // coordination-office feedback type.
        assertEquals(2, store().where("attachments", "relation_id", "3").stream()
                .filter(a -> Store.s(a, "relation_type").equals("coordinationOfficefeedback")).count());

        // is_finish 0 opens the details as unfinished, so the finish button is offered.
        ActivityController<TodayWorksDetailsActivity> shown = Robolectric.buildActivity(TodayWorksDetailsActivity.class, new Intent()
                .putExtra("feedbackId", 3).putExtra("teacherName", "陈静").putExtra("is_finish", 0).putExtra("teacher_id", 3)).setup();
        TestServer.settle();
        TodayWorksDetailsActivity details = shown.get();
        // On failure, the message carries the latest toast and every visible text of the screen.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + texts(details.getWindow().getDecorView()), shows(details, "计划已完成"));
        // Once feedback exists, the feedback button is hidden but keeps its space.
        assertEquals(View.INVISIBLE, details.findViewById(R.id.btn_feedback).getVisibility());
        // a reload that fails on coming back leaves no stale feedback row to tap
        String detail = "/WeChatBusiness/ls/coordination/office/myWork/detail/";
        // Keeps the normal handler so it can be put back after the failing one.
        SchoolServer.Handler served = TestServer.get().handler(detail);
        // Every request to the details path now fails with an IOException.
        TestServer.get().on(detail, req -> { throw new IOException("down"); });
        try {
            // Pausing and resuming makes the screen reload its details, which now fail.
            shown.pause().resume();
            assertTrue(toast("网络异常,无法显示工作详情"));
            // Lets main-looper work posted after the failure run before the screen is inspected.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertNull(find(details.getWindow().getDecorView(), "计划已完成"));
        } finally {
            // Restored in finally so a failed assertion does not leave later tests with a broken
            // server.
            TestServer.get().on(detail, served);
        }
        // With the handler back, a reload shows the feedback again, and only then is finishing
        // tried.
        shown.pause().resume();
        assertTrue(shows(details, "计划已完成"));
        details.findViewById(R.id.btn_finish).performClick();
        assertTrue(TestServer.idleUntil(details::isFinishing));
        // Checked on the row fetched before finishing.
        assertEquals("1", Store.s(mine, "is_finished"));

        TodayMyWorkActivity list = open(TodayMyWorkActivity.class, todayWork("3", "陈静"));
        // The processed tab lists finished work, where the work finished above must now appear.
        list.findViewById(R.id.tv_processed).performClick();
        assertTrue(shows(list, "本周五前提交下学期教学计划"));
        // The selected tab's white label stands on the drawable's fill, which must not be white too.
        LayerDrawable selected = (LayerDrawable) list.findViewById(R.id.tv_processed).getBackground();
        // Reads the fill of the topmost layer, the last index, of the selected tab's background.
        assertNotEquals(Color.WHITE, ((GradientDrawable) selected.getDrawable(selected.getNumberOfLayers() - 1)).getColor().getDefaultColor());
    }

    /** A wrong image or document type is refused before anything is uploaded. */
    @Test
    public void feedbackRefusesWrongFileTypes() throws Exception {
        AddWorksDetailsFeedbackActivity add = open(AddWorksDetailsFeedbackActivity.class,
                new Intent().putExtra("feedbackId", 5).putExtra("teacher_id", 3));
        // Baseline for checking that neither refused pick uploads anything.
        int before = store().table("attachments").size();
        // pickImages writes PNG data whatever the name, so this refusal comes from the .gif name,
        // not from the file's content.
        pickImages(add, 21, "anim.gif");
        assertTrue(toast("图片只允许jpg与png格式"));
        add.findViewById(R.id.rl_file_upload).performClick();
        // The text file is refused the same way, right after it is handed back by the chooser.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 200, pickedFile(add, "notes.txt"));
        assertTrue(toast("上传文件暂时只支持Word、Excel与pdf文件"));
        assertEquals(before, store().table("attachments").size());
    }

    /** A work goes to the recipients picked by department; it shows in my published list and in their today's work. */
    @Test
    public void arrangedWorkReachesRecipients() {
        ArrangeWorkActivity arrange = open(ArrangeWorkActivity.class,
                new Intent().putExtra("teacher_id", "1").putExtra("teacher_name", "王丽"));
        ((EditText) arrange.findViewById(R.id.et_content)).setText("周三下午教研活动");
        arrange.findViewById(R.id.btn_submit).performClick();
        // With content but no recipient, submitting must be refused.
        assertTrue(toast("请先选择发送对象"));

        arrange.findViewById(R.id.rl_sendobj).performClick();
        Intent pick = shadowOf(arrange).getNextStartedActivity();
        MeRngWkSendActivity send = org.robolectric.Robolectric.buildActivity(MeRngWkSendActivity.class, pick).setup().get();
        // Opens the department group so its teachers can be picked. Only 陈静 is then chosen, giving
        // a count of 1.
        click(send, "英语组");
        click(send, "陈静");
        assertEquals("1", text(send, R.id.tv_select_count));
        send.findViewById(R.id.btn_ok).performClick();
        // Hands the recipient picker's result back to the arranging screen, which then shows the
        // count in its label.
        shadowOf(arrange).receiveResult(pick, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        assertEquals("已选中1人", text(arrange, R.id.tv_selobj_count));

        arrange.findViewById(R.id.btn_submit).performClick();
        assertTrue(toast("提交成功"));
        JsonObject work = store().find("oa_works", "content", "周三下午教研活动");
        List<JsonObject> sendees = store().where("oa_work_sendees", "work_id", Store.s(work, "id"));
        assertEquals(1, sendees.size());
        // The only recipient is teacher 3, the same id whose today's-work list must show the work
        // below.
        assertEquals("3", Store.s(sendees.get(0), "teacher_id"));
        MeRngWorkActivity published = follow(arrange, MeRngWorkActivity.class);
        assertTrue(shows(published, "周三下午教研活动"));

        assertTrue(shows(open(TodayMyWorkActivity.class, todayWork("3", "陈静")), "周三下午教研活动"));
        // Teacher 2 was not picked, so the work must not reach that list.
        assertFalse(shows(open(TodayMyWorkActivity.class, todayWork("2", "李强")), "周三下午教研活动"));
    }

    /** A published work's details count recipients as done or not and open a recipient's feedback. */
    @Test
    public void publishedWorkDetailsShowRecipientsAndFeedback() {
        // Opens work id 2 as seen by its sender.
        MeRngWkDetailsActivity details = open(MeRngWkDetailsActivity.class,
                new Intent().putExtra("id", 2).putExtra("teacherName", "王丽"));
        assertTrue(shows(details, "整理一年级1班家长会材料"));
        // Recipient counts load asynchronously: 2 unfinished and none finished.
        assertTrue(TestServer.idleUntil(() -> "2".equals(text(details, R.id.unfinish_count))));
        assertEquals("0", text(details, R.id.thefinish_count));
        // Tapping a recipient's feedback text opens that recipient's feedback details.
        click(details, "材料已整理一半");
        TodayWorkFbDetailsActivity feedback = follow(details, TodayWorkFbDetailsActivity.class);
        assertEquals("李强", text(feedback, R.id.tv_teaname));
        assertEquals("材料已整理一半", text(feedback, R.id.tv_content));
    }
}
