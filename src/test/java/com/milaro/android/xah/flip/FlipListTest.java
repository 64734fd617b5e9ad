/*
 * Robolectric tests of the two screens that list a child's flipped classes. Each test points the
 * app at the shared test server with Flip.school(), builds the activity from an intent that
 * carries the student and school ids, and waits through TestServer.idleUntil for the
 * RecyclerView's adapter to fill. It then taps a row and inspects the intent that the activity
 * starts next. The notice screen is expected to show six rows at once. The class screen shows at
 * least five at first and fetches the rest as a second page when scrolled to its end.
 */
package com.milaro.android.xah.flip;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.Screens;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.bean.FlipClassBean;
import com.milaro.android.xah.mychildren.FillppedNotifyActivity;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.FillppedClassroom;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.FillppedClassroomDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A child's flipped classes: the notice list and the paged list; a row opens the class. */
@RunWith(RobolectricTestRunner.class)
public class FlipListTest {

    @BeforeClass
    public static void server() {
        // Getting the server once before any test makes sure it exists before activities send
        // requests; the returned instance is not needed here.
        TestServer.get();
    }

    @Test
    public void noticeListShowsTheChildsClassesAndOpensOne() {
        Flip.school();
        Intent intent = new Intent().putExtra("studentid", "101").putExtra("schoolid", "1001")
                .putExtra("studentCode", "101").putExtra("studentname", "张小明");
        FillppedNotifyActivity a = Robolectric.buildActivity(FillppedNotifyActivity.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.xry);
        // idleUntil reports whether the condition came true, so the assert fails if six rows never
        // arrive.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 6));
        assertTrue(Screens.shows(list, "看图写话"));
        assertTrue(Screens.texts(list).contains("张小明 · 语文"));

        Flip.tapRow(list, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FillppedClassroomDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 0 should carry classroom 506 as a serializable FlipClassBean.DataBean under "data",
        // together with type 4 and the student id under "studentId".
        assertEquals(506, ((FlipClassBean.DataBean) next.getSerializableExtra("data")).getTheclassroomid());
        assertEquals(4, next.getIntExtra("type", 0));
        assertEquals("101", next.getStringExtra("studentId"));
    }

    @Test
    public void classListPagesAndOpensAClass() {
        Flip.school();
        Intent intent = new Intent().putExtra("studentid", "101").putExtra("student_id", "20240101")
                .putExtra("schoolid", "1001").putExtra("studentName", "张小明");
        FillppedClassroom a = Robolectric.buildActivity(FillppedClassroom.class, intent).setup().get();
        RecyclerView list = a.findViewById(R.id.xry);
        // Only at least five rows are awaited here, because the sixth, oldest class arrives with
        // the next page.
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() >= 5));
        assertTrue(Screens.shows(list, "看图写话"));

        // the end of the list in sight asks for the next page, which holds the oldest class
        Flip.layout(list, 600);
        // Scrolling 3000 pixels inside a 600-pixel layout goes well past the first page, so the
        // list end comes into view and the next-page request fires.
        list.scrollBy(0, 3000);
        assertTrue(TestServer.idleUntil(() -> list.getAdapter().getItemCount() == 6));
        assertTrue(Screens.shows(list, "分数的初步认识"));

        // Row 5 is the class from the second page, id 501; the started intent maps the
        // "student_id" extra to "studentid" and the "studentid" extra to "studentId".
        Flip.tapRow(list, 5);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(501, ((FlipClassBean.DataBean) next.getSerializableExtra("data")).getTheclassroomid());
        assertEquals("20240101", next.getStringExtra("studentid"));
        assertEquals("101", next.getStringExtra("studentId"));
    }
}
