/*
 * Robolectric tests open flipped class 501 for student 101 through Flip.detail, each on a chosen
 * tab, and check what that tab's fragment shows and sends. The tabs are key points (0), sign-in
 * (1), courseware (2), feedback (3) and homework (4). Flip.detail points the school addresses at
 * the TestServer, so both the list requests and the file addresses built from them reach that
 * server. Pages are found through Flip.page by fragment class. Results are read as screen texts
 * through Screens and as rows in the Store.
 */
package com.milaro.android.xah.flip;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.milaro.android.xah.R;
import com.milaro.android.xah.Screens;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.FillppedClassroomDetailActivity;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment.FillpeedFragment;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment.JobStudentFragment;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment.MessageFragment;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.PhotosPagerActivity;
import com.milaro.android.xah.utils.TbsReaderViewActivity;
import com.milaro.android.xah.widget.XahWebViewActivity;

import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One flipped class, tab by tab: key points, sign-in, courseware, feedback, homework. */
@RunWith(RobolectricTestRunner.class)
public class FlipClassTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Test
    public void keyPointsShow() {
        FillppedClassroomDetailActivity a = Flip.detail(0);
        View root = a.getWindow().getDecorView();
        assertTrue(Screens.texts(root).contains("分数的初步认识"));
        // The key-point text loads after the screen opens, so the test waits for it, while the
        // class title is already shown.
        assertTrue(TestServer.idleUntil(() -> Screens.shows(root, "把一个物体平均分成几份，每份是它的几分之一。")));
    }

    @Test
    public void signInShowsHeadCountSignedInAndOnLeave() {
        FillppedClassroomDetailActivity a = Flip.detail(1);
        View root = a.getWindow().getDecorView();
        // The head count appears once the sign-in data has loaded.
        assertTrue(TestServer.idleUntil(() -> Screens.shows(root, "当前课程总人数 2 人")));
        // tv_count lists the signed-in students and tv_leave lists those on leave, and each list
        // hides the other's names.
        a.findViewById(R.id.tv_count).performClick();
        assertTrue(TestServer.idleUntil(() -> Screens.shows(root, "张小明")));
        assertFalse(Screens.texts(root).contains("孙悦"));
        a.findViewById(R.id.tv_leave).performClick();
        assertTrue(TestServer.idleUntil(() -> Screens.shows(root, "孙悦")));
        assertFalse(Screens.texts(root).contains("张小明"));
    }

    /** The courseware rows in the seeded order: doc, png, mp4, html. */
    private static RecyclerView courseware(FillppedClassroomDetailActivity a) {
        // Rows come from the courseware fragment's own list, which must reach the four seeded
        // files before any tap.
        View page = Flip.page(a, FillpeedFragment.class);
        RecyclerView list = page.findViewById(R.id.xry);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 4));
        return list;
    }

    @Test
    public void coursewareOpensImagesLinksAndDownloadedDocuments() {
        FillppedClassroomDetailActivity a = Flip.detail(2);
        RecyclerView list = courseware(a);
        String host = TestServer.get().url();

        // The picture row opens the photo pager with an address built from the school address, the
        // upload folder and the class id.
        Flip.tapRow(list, 1);
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotosPagerActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(host + "/xah/upload/flip/501/cake.png", photo.getStringArrayListExtra("bigImageList").get(0));

        // The html row opens the web page with the file's address.
        Flip.tapRow(list, 3);
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(XahWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(host + "/xah/upload/flip/501/game.html", web.getStringExtra("url"));

        Flip.tapRow(list, 0);
        // A one-element array lets the lambda keep the intent it finds.
        Intent[] reader = new Intent[1];
        // The doc row is downloaded first, so the reader starts only later.
        assertTrue(TestServer.idleUntil(() -> (reader[0] = shadowOf(a).getNextStartedActivity()) != null));
        assertEquals(TbsReaderViewActivity.class.getName(), reader[0].getComponent().getClassName());
        assertEquals("doc", reader[0].getStringExtra("fileType"));
        Bundle bd = reader[0].getBundleExtra("bd");
        // The reader's path must point at a non-empty downloaded file.
        assertTrue(new File(bd.getString("filePath")).length() > 0);
    }

    @Test
    public void coursewareVideoIsDownloadedAndPlayed() {
        FillppedClassroomDetailActivity a = Flip.detail(2);
        RecyclerView list = courseware(a);
        Flip.tapRow(list, 2);
        Intent[] video = new Intent[1];
        // The mp4 row is also downloaded before it plays.
        boolean started = TestServer.idleUntil(() -> (video[0] = shadowOf(a).getNextStartedActivity()) != null);
        // The latest toast is the failure message, so a download error shows in the report.
        assertTrue(ShadowToast.getTextOfLatestToast(), started);
        // The video is handed to the system as an ACTION_VIEW intent of type video/mp4.
        assertEquals(Intent.ACTION_VIEW, video[0].getAction());
        assertEquals("video/mp4", video[0].getType());
    }

    @Test
    public void feedbackShowsAndAPostedOneAppears() {
        FillppedClassroomDetailActivity a = Flip.detail(0);
        View comment = a.findViewById(R.id.ly_comment);
        // The feedback input bar belongs to the activity. It is hidden on other tabs, shown on tab
        // 3, and hidden again on tab 4.
        assertEquals(View.GONE, comment.getVisibility());
        Flip.selectTab(a, 3);
        assertEquals(View.VISIBLE, comment.getVisibility());
        View page = Flip.page(a, MessageFragment.class);
        assertTrue(TestServer.idleUntil(() -> Screens.shows(page, "视频里的蛋糕分得很清楚。")));

        ((EditText) a.findViewById(R.id.circleEt)).setText("我学会了几分之一");
        a.findViewById(R.id.sendTv).performClick();
        assertTrue(TestServer.idleUntil(() -> Screens.shows(page, "我学会了几分之一")));
        JsonObject row = TestServer.get().store().find("flip_feedback", "content", "我学会了几分之一");
        // The kept feedback carries the student's name, 张小明.
        assertEquals("张小明", row.get("name").getAsString());
        // The input is cleared after a send.
        assertEquals("", ((EditText) a.findViewById(R.id.circleEt)).getText().toString());

        Flip.selectTab(a, 4);
        assertEquals(View.GONE, comment.getVisibility());
    }

    @Test
    public void blankFeedbackIsNotSent() {
        FillppedClassroomDetailActivity a = Flip.detail(0);
        Flip.selectTab(a, 3);
        int before = TestServer.get().store().table("flip_feedback").size();
        ((EditText) a.findViewById(R.id.circleEt)).setText("   ");
        a.findViewById(R.id.sendTv).performClick();
        TestServer.idleUntil(() -> true);
        assertEquals("请输入反馈信息", ShadowToast.getTextOfLatestToast());
        assertEquals(before, TestServer.get().store().table("flip_feedback").size());
    }

    @Test
    public void homeworkIsAnsweredSubmittedAndMarked() {
        FillppedClassroomDetailActivity a = Flip.detail(4);
        View page = Flip.page(a, JobStudentFragment.class);
        RecyclerView questions = page.findViewById(R.id.xry);
        // Homework has two questions, and the first one is shown with its number.
        assertTrue(TestServer.idleUntil(() -> questions.getAdapter().getItemCount() == 2));
        assertTrue(Screens.shows(page, "1:  把一个蛋糕平均分成4份，每份是它的几分之几？"));

        // nothing picked: nothing is sent
        page.findViewById(R.id.push).performClick();
        TestServer.idleUntil(() -> true);
        assertEquals("请选择第1题的答案", ShadowToast.getTextOfLatestToast());

        // The layout is run again before each lookup, so the view holders exist.
        Screens.layout(page);
        questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ly_b).performClick();
        Screens.layout(page);
        questions.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ly_a).performClick();
        // The picks show as answer text: B on question 1 reads "四分之一", and A on question 2 reads
        // "正确".
        assertTrue(Screens.shows(page, "1. 四分之一"));
        assertTrue(Screens.texts(page).contains("2. 正确"));

        page.findViewById(R.id.push).performClick();
        // After submitting, each question is marked: question 1 right (√), question 2 wrong with
        // the right answer B.
        assertTrue(TestServer.idleUntil(() -> Screens.shows(page, "2. X 答案:B")));
        assertTrue(Screens.texts(page).contains("1. √"));
        // One answer row is kept per question for student 101.
        List<JsonObject> kept = TestServer.get().store().where("flip_homework_answers", "studentid", "101");
        assertEquals(2, kept.size());

        // the questions never carry their right answers
        String[] reply = new String[1];
        // The homework list is fetched directly, to check the raw reply the app receives.
        HttpManage.getFillpeedFile(a, 501, "1001", TestServer.get().url() + "/xah/app/customer/getHomework.action",
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) {
                        reply[0] = info.getRetDetail();
                    }

                    @Override
                    public void onFailure(HttpInfo info) {
                    }
                });
        assertTrue(TestServer.idleUntil(() -> reply[0] != null));
        assertTrue(reply[0].contains("四分之一"));
        // The reply has the question text but no "rightanswer" field, so the right answers come
        // back only with the marks.
        assertFalse(reply[0].contains("rightanswer"));
    }
}
