/*
 * Logs in as a parent with two children and walks every tile of the parent tab against the TABS
 * table. It does this once without a payment and once with a payment row in the backend store.
 * Unpaid, each gated tile shows the gate's dialog, whose button opens the payment screen. Paid,
 * the gated tiles open their screens, with the first child's ids in the extras. The paid test then
 * switches to the second child, whose family has not paid, to show the payment is per child.
 */
package com.milaro.android.xah.start;

import android.support.v4.app.Fragment;

import com.google.gson.JsonObject;
import com.milaro.android.xah.R;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XmsgActivity;
import com.milaro.android.xah.Zx_My_Child_Fragment;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.milaro.android.xah.start.Start.assertOpens;
import static com.milaro.android.xah.start.Start.dialogText;
import static com.milaro.android.xah.start.Start.next;
import static com.milaro.android.xah.start.Start.tapTile;
import static com.milaro.android.xah.start.Start.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The parent tab: the payment gate in front of most tiles, the tiles, the child drawer. */
@RunWith(RobolectricTestRunner.class)
public class ParentTabTest {
    /**
     * Screens spell the school key in two cases, schoolId and schoolid. Both forms are kept so
     * extras can be matched exactly.
     */
    private static final String S = "schoolId=1001", SL = "schoolid=1001", NAME = "张小红同学";
    /** Per tab: tiles as {gated?, screen, extras...}; the first child shown is 张小红 (102, class 21). */
    private static final Object[][] TABS = {
            {R.id.rl_school_home, new String[][]{
                    {"G", "ScheduleCardActivity", "userId=102", SL, "studentName=" + NAME, "type=1"},
                    {"G", "GrowFootActivity", SL, "studentid=102"},
                    {"G", "WeekCommentActivity", "identity=1", "userId=102"},
                    {"G", "LeaveSchool", S, "studentId=102", "studentName=" + NAME, "type=1"},
                    {"G", "ChildMessage", "studentid=102", SL, "classdyId=21"},
                    {"G", "WeekDiet", SL},
                    {"G", "PrincipalEmailActivity", "identity=1", "userId=102", "userName=" + NAME, S}}},
            {R.id.rl_learn_exchange, new String[][]{
                    {"-", "TodayHomeworkActivity", "classId=21"},
                    {"G", "Achievement", "studentid=102", SL, "studentName=" + NAME},
                    {"G", "Course", "studentid=102", SL, "classid=21"},
                    {"G", "FillppedClassroom", "student_id=20230201", SL, "studentName=" + NAME, "studentid=102"}}},
            {R.id.rl_safe_school, new String[][]{
                    {"G", "CheckAttendanceActivity", SL, "studentid=102", "type=0"},
                    {"G", "EntrustInputActivity", SL},
                    {"G", "PickupNoticeActivity", S, "studentId=102"},
                    {"-", "FunctionPayActivity", S, "studentId=102"},
                    {"-", "toast:暂未开放此功能"},
                    {"G", "FaceActivity", S, "type=1", "studentId=102"},
                    {"G", "DormAttendanceActivity", S, "studentId=102"},
                    {"-", "StudentFaceActivity", S, "type=3", "name=" + NAME, "studentId=102"},
                    {"G", "CallerInputActivity"}}},
            {R.id.rl_school_hots, new String[][]{
                    {"-", "SchoolNewsActivity", S},
                    {"-", "schooldynamic", S},
                    {"-", "SchoolElegantDemeanourActivity", S},
                    {"-", "SchoolDesActivity", S},
                    {"-", "ClassDyElegantDemeanourActivity", S, "classdyId=21"},
                    {"-", "ClassDyHonorActivity", S, "classdyId=21"},
                    {"-", "ClassDyActivity", S, "classdyId=21"},
                    {"-", "ClassDynamics", S, "classdyId=21"},
                    {"-", "CircleTakeActivity", SL}}}};

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @After
    public void close() {
        Start.closeAll();
    }

    /**
     * Returns the attached parent tab fragment. It fails the test if none is attached, for example
     * when the login did not reach the parent role.
     */
    private static Zx_My_Child_Fragment tab(XmsgActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof Zx_My_Child_Fragment) return (Zx_My_Child_Fragment) f;
        }
        throw new AssertionError("no parent tab");
    }

    /** Taps every tile (only the gated ones when paid): a gated one while unpaid leads through the gate's dialog. */
    private static void walk(XmsgActivity a, boolean paid) {
        for (Object[] tab : TABS) {
            // Selects the tile group first, since tapTile indexes into the grid that is showing.
            // Tile i matches row i of that group.
            a.findViewById((Integer) tab[0]).performClick();
            String[][] tiles = (String[][]) tab[1];
            for (int i = 0; i < tiles.length; i++) {
                String[] t = tiles[i];
                boolean gated = t[0].equals("G");
                // With a payment, the ungated tiles were already covered by the unpaid walk, so
                // only the gated ones are tapped.
                if (paid && !gated) continue;
                tapTile(a, i);
                if (gated && !paid) {
                    assertNotNull(t[1] + " gated", dialogText("您还没有开通此功能"));
                    assertNull(shadowOf(a).getNextStartedActivity());
                    // The gate's open button must lead to the payment screen for the first child,
                    // student 102, at school 1001.
                    Start.clickText(dialogText("开通").getRootView(), "开通");
                    assertOpens(next(a), "FunctionPayActivity", S, "studentId=102");
                } else if (t[1].startsWith("toast:")) {
                    // substring(6) drops the six-character "toast:" prefix, leaving the toast text
                    // the tile should show.
                    assertTrue(TestServer.idleUntil(() -> t[1].substring(6).equals(ShadowToast.getTextOfLatestToast())));
                    assertNull(shadowOf(a).getNextStartedActivity());
                } else {
                    // t[0] is the gate flag and t[1] the screen name. The rest are the expected
                    // extras.
                    assertOpens(next(a), t[1], Arrays.copyOfRange(t, 2, t.length));
                }
            }
        }
    }

    @Test
    public void unpaidTheGateOffersPaymentAndOnlyTheUngatedTilesOpen() {
        XmsgActivity a = Start.main(Start.PARENT, 2);
        // An unpaid parent gets the payment prompt on its own once the backend's payment check
        // replies, so the test waits for it.
        assertTrue(TestServer.idleUntil(() -> dialogText("缴费提示") != null));
        Start.clickText(dialogText("开通").getRootView(), "开通");
        assertOpens(next(a), "FunctionPayActivity", S, "studentId=102");

        walk(a, false);
        // The notice row sits outside the tile table but is gated the same way.
        a.findViewById(R.id.rl_notice).performClick();
        assertNotNull(dialogText("您还没有开通此功能"));
    }

    @Test
    public void withAPaymentTheGatedTilesOpenForThatChildOnly() {
        JsonObject pay = new JsonObject();
        pay.addProperty("userId", "11");
        pay.addProperty("studentid", "102");
        pay.addProperty("chargesId", "1");
        // The list is taken before the insert. The finally block removes the same row from it
        // again, so later tests see no payment.
        List<JsonObject> payments = TestServer.get().store().table("payments");
        TestServer.get().store().insert("payments", pay);
        try {
            XmsgActivity a = Start.main(Start.PARENT, 2);
            // The payment state arrives asynchronously. Walking before the flag is set would hit
            // the gate.
            assertTrue(TestServer.idleUntil(() -> tab(a).isMessagePayment));
            assertNull(dialogText("缴费提示"));
            walk(a, true);
            a.findViewById(R.id.rl_notice).performClick();
            assertOpens(next(a), "NoticeBulletin", "studentid=102", SL, "studentName=" + NAME, "type=1");

            // The drawer switches to 张小明, whose family has not paid.
            Start.pickDrawerRow(a, R.id.rl_change_child, 1);
            assertEquals("张小明", text(a, R.id.tv_name));
            assertEquals("明德实验小学一年级1班", text(a, R.id.tv_school));
            // The prompt comes back for the second child. Cancelling it must leave the tab usable.
            assertTrue(TestServer.idleUntil(() -> dialogText("缴费提示") != null));
            dialogText("取消").performClick();
            a.findViewById(R.id.rl_school_hots).performClick();
            // Tile 4 of the school-news group is ungated. It now carries the second child's class,
            // 11, instead of 21.
            tapTile(a, 4);
            assertOpens(next(a), "ClassDyElegantDemeanourActivity", S, "classdyId=11");
            a.findViewById(R.id.rl_school_home).performClick();
            // Tile 1 of the school-home group is gated. It is closed again, because the payment
            // belongs to student 102 only.
            tapTile(a, 1);
            assertNotNull(dialogText("您还没有开通此功能"));
        } finally {
            payments.remove(pay);
        }
    }
}
