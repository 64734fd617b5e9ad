/*
 * Robolectric test of the growth-record screen for student 101 of school 1001, opened through
 * HwPay.open against the test server's seed data. The exam tab lists results newest first.
 * Pressing a result's view button opens ReportActivity, whose back control finishes it, and the
 * honours tab then replaces the exam rows on the same screen.
 */
package com.milaro.android.xah.homeworkpay;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.mychildren.GrowFootActivity;
import com.milaro.android.xah.mychildren.ReportActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.milaro.android.xah.Screens.*;
import static com.milaro.android.xah.homeworkpay.HwPay.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Growth record: the exam results tab (a result opens its subjects) and the honours tab. */
@RunWith(RobolectricTestRunner.class)
public class GrowthRecordTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static Intent growFoot(String studentId) {
        return new Intent().putExtra("schoolid", "1001").putExtra("studentid", studentId);
    }

    @Test
    public void scoresOpenTheirSubjectsAndHonoursShowOnTheirTab() {
        GrowFootActivity foot = open(GrowFootActivity.class, growFoot("101"));
        assertTrue(shows(foot, "2024年春季期中考试"));
        assertTrue(shows(foot, "288"));
        RecyclerView list = (RecyclerView) foot.findViewById(R.id.rv_growfoot_list);
        // newest first: the final exam, then the mid-term
        list.getChildAt(1).findViewById(R.id.btn_toview).performClick();
        ReportActivity report = follow(foot, ReportActivity.class);
        assertEquals("2024年春季期中考试", text(report, R.id.tv_report_title));
        assertTrue(shows(report, "张小明  一年级1班"));
        assertTrue(shows(report, "数学"));
        assertTrue(shows(report, "98"));
        // The mid-term report lists exactly three subjects.
        assertEquals(3, ((RecyclerView) report.findViewById(R.id.rv_report)).getAdapter().getItemCount());
        report.findViewById(R.id.rl_back).performClick();
        assertTrue(report.isFinishing());

        click(foot, "荣誉奖励");
        assertTrue(shows(foot, "校运会100米第一名"));
        assertTrue(shows(foot, "三好学生"));
        // The whole decor view's texts are searched, so after the tab switch no view anywhere on
        // the screen may still show the exam title or that honour.
        assertFalse(texts(foot.getWindow().getDecorView()).contains("2024年春季期中考试"));
        assertFalse(texts(foot.getWindow().getDecorView()).contains("朗诵比赛二等奖"));
    }
}
