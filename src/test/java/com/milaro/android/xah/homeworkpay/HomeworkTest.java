/*
 * Robolectric tests of the parents' homework screens, which show teacher notices of type 5 from
 * the test server's "teacher_notices" table. One test sends homework through HttpManage.addNotice
 * and checks that it appears today only for class 11. Another checks the history for two different
 * parents, and the third inserts eleven notices so that the history loads a second page. Because
 * the Store is shared across tests, added rows are removed in finally blocks, and
 * noHomeworkForClass12 clears class 12 before checks that expect it empty.
 */
package com.milaro.android.xah.homeworkpay;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.mychildren.HistoryRecordActivity;
import com.milaro.android.xah.mychildren.ParentshwDetailsActivity;
import com.milaro.android.xah.mychildren.TodayHomeworkActivity;
import com.milaro.android.xah.mychildren.TodayHwDetailsActivity;
import com.milaro.android.xah.net.HttpManage;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;

import schoolserver.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.milaro.android.xah.Screens.*;
import static com.milaro.android.xah.homeworkpay.HwPay.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Parents' daily homework: today's list and the history, both from the homework the teachers send. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** A teacher sends homework with a picture to class 11: it shows today for class 11 with text and picture, not for class 12. */
    @Test
    public void teachersHomeworkShowsTodayForItsClass() {
        // The attachment is inserted first so that the Store assigns the id passed to addNotice;
        // putFile serves bytes at that path so the details screen can load the picture.
        JsonObject picture = new JsonObject();
        picture.addProperty("path", "/WechatFile/upload/notice/today.png");
        picture.addProperty("attachment_type", "image");
        store().insert("attachments", picture);
        store().putFile("/WechatFile/upload/notice/today.png", new byte[]{1});
        school();
        boolean[] sent = new boolean[1];
        // The callback only flags success; on failure sent stays false, so the wait below runs out
        // and the assert fails.
        HttpManage.addNotice(XahApplication.getInstance(), 1, "11", "11", picture.get("id").getAsString(), "王丽",
                "背诵古诗《静夜思》", 5, 1, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) {
                        sent[0] = true;
                    }

                    @Override
                    public void onFailure(HttpInfo info) {
                    }
                });
        assertTrue(TestServer.idleUntil(() -> sent[0]));

        // Clearing class 12 makes the empty-today toast hold even if an earlier test sent that
        // class homework.
        noHomeworkForClass12();
        TodayHomeworkActivity other = open(TodayHomeworkActivity.class, new Intent().putExtra("classId", "12"));
        assertTrue(toast("今天还没有布置作业"));
        assertFalse(texts(other.getWindow().getDecorView()).contains("背诵古诗《静夜思》"));

        TodayHomeworkActivity today = open(TodayHomeworkActivity.class, new Intent().putExtra("classId", "11"));
        // The older seeded homework, which the history test does find, must not appear among
        // today's homework.
        assertFalse(texts(today.getWindow().getDecorView()).contains("完成语文练习册第5页"));
        click(today, "背诵古诗《静夜思》");
        TodayHwDetailsActivity details = follow(today, TodayHwDetailsActivity.class);
        assertTrue(shows(details, "王丽"));
        assertTrue(shows(details, "背诵古诗《静夜思》"));
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.ll_details_img)).getChildCount());

        // The today screen links to the history screen.
        click(today, "历史记录");
        follow(today, HistoryRecordActivity.class);
    }

    /** The history lists the homework of the parent's children's classes; a row opens its details with the picture. */
    @Test
    public void historyShowsChildrensClassHomeworkAndDetails() {
        noHomeworkForClass12();
        // Once class 12 is cleared, parent 13900000002 is expected to get an empty history and the
        // "no data" toast.
        TestServer.login("13900000002", "123456");
        HistoryRecordActivity other = open(HistoryRecordActivity.class, new Intent());
        assertTrue(toast("暂无数据"));
        assertFalse(texts(other.getWindow().getDecorView()).contains("完成语文练习册第5页"));

        TestServer.login("13900000001", "123456");
        HistoryRecordActivity history = open(HistoryRecordActivity.class, new Intent());
        click(history, "完成语文练习册第5页");
        ParentshwDetailsActivity details = follow(history, ParentshwDetailsActivity.class);
        assertTrue(shows(details, "王丽"));
        assertTrue(shows(details, "完成语文练习册第5页"));
        assertEquals(1, ((LinearLayout) details.findViewById(R.id.ll_details_img)).getChildCount());
    }

    /** A row of the first page, tapped after the second page has loaded, still opens its own details. */
    @Test
    public void rowOfFirstPageOpensAfterSecondPageLoaded() {
        // The eleven class-21 notices are a minute apart, so the one with i = 10 is the newest;
        // together with the seeded homework they make 12 history rows.
        List<JsonObject> sent = new ArrayList<>();
        for (int i = 0; i < 11; i++) {
            JsonObject n = new JsonObject();
            n.addProperty("id", 600 + i);
            n.addProperty("sender", "周涛");
            n.addProperty("content", "二年级作业" + i);
            n.addProperty("notice_type", 5);
            n.addProperty("clazz", "21");
            n.addProperty("sendee_ids", "21");
            n.addProperty("create_time", 1718000000000L + i * 60000L);
            sent.add(store().insert("teacher_notices", n));
        }
        try {
            TestServer.login("13900000001", "123456");
            HistoryRecordActivity history = open(HistoryRecordActivity.class, new Intent());
            RecyclerView list = (RecyclerView) history.findViewById(R.id.rv_record_list);
            // The first page holds 10 rows, and scrolling to its last row fetches the rest,
            // bringing the total to 12.
            assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 10));
            list.scrollToPosition(9);
            assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 12));
            list.scrollToPosition(0);
            TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null);
            // Back at the top, row 0 is the newest notice, 二年级作业10, and its details must carry
            // page 1 and its own content after the second page has loaded.
            list.findViewHolderForAdapterPosition(0).itemView.performClick();
            ParentshwDetailsActivity details = follow(history, ParentshwDetailsActivity.class);
            assertEquals(1, details.getIntent().getIntExtra("page", -1));
            assertTrue(shows(details, "二年级作业10"));
        } finally {
            // Removing the rows that insert returned leaves only the seeded homework for later
            // tests.
            store().table("teacher_notices").removeAll(sent);
        }
    }

    /** Class 12 starts with no homework, whatever other tests have sent it. */
    private static void noHomeworkForClass12() {
        // sendee_ids is split on commas and matched as whole entries, so an id such as 120 does
        // not count as class 12.
        store().table("teacher_notices").removeIf(n -> Store.s(n, "notice_type").equals("5")
                && Arrays.asList(Store.s(n, "sendee_ids").split(",")).contains("12"));
    }
}
