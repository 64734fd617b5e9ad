/*
 * Covers visitor booking. A parent fills CallerInputActivity, looks up the visited teacher's
 * phone, picks her campus, adds a companion and a photo, and the new "appointments" row is
 * checked. Form checks are triggered one field at a time. The visited teacher then approves from
 * CheckedListActivity or refuses with a reason, and the visitor sees a decided booking with its
 * buttons hidden. The store is shared by all tests, so the refusal test works on its own copied
 * row.
 */
package com.milaro.android.xah.visitor;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.milaro.android.xah.R;
import com.milaro.android.xah.Screens;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.mychildren.CallerCheckActivity;
import com.milaro.android.xah.mychildren.CallerInputActivity;
import com.milaro.android.xah.mychildren.CheckedListActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.milaro.android.xah.Screens.click;
import static com.milaro.android.xah.Screens.follow;
import static com.milaro.android.xah.Screens.shows;
import static com.milaro.android.xah.Screens.toast;
import static com.milaro.android.xah.visitor.Visitor.login;
import static com.milaro.android.xah.visitor.Visitor.open;
import static com.milaro.android.xah.visitor.Visitor.row;
import static com.milaro.android.xah.visitor.Visitor.s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Visitor booking: the form, the visited person's campus, the audit list, approving and refusing. */
@RunWith(RobolectricTestRunner.class)
public class VisitorBookingTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    private static void type(CallerInputActivity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** The form filled in by a parent visiting teacher 王丽, her campus looked up and picked. */
    private static CallerInputActivity filledForm() {
        // The form pre-fills the visitor's phone from the login, as the assert below checks.
        login("13900000002");
        CallerInputActivity a = open(CallerInputActivity.class, new Intent());
        assertEquals("13900000002", ((EditText) a.findViewById(R.id.userPhoneTxt)).getText().toString());
        type(a, R.id.userNameTxt, "刘芳");
        type(a, R.id.et_id_card_no, "110105198001010016");
        type(a, R.id.userJobTxt, "明德家委会");
        type(a, R.id.userDesTxt, "商量秋游");
        type(a, R.id.usercallerPhoneTxt, "13800000001");
        // Looking up the visited phone fills in the visited person and the list of that person's
        // campuses.
        a.findViewById(R.id.iv_refresh).performClick();
        assertTrue(shows(a, "拜访人：王丽"));
        RecyclerView schools = a.findViewById(R.id.rv_school_list);
        Screens.layout(schools);
        // Position 0 is the only campus used; the checkbox must end checked, or the submit asks
        // for a campus.
        CheckBox box = schools.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cb_select_dpt);
        box.performClick();
        assertTrue(box.isChecked());
        return a;
    }

    @Test
    public void bookingWithCompanionAndPhotoIsStored() throws Exception {
        CallerInputActivity a = filledForm();
        int before = TestServer.get().store().table("appointments").size();
        // After these two taps in the companion list, the newest dialog is the companion name
        // input used below.
        click(a.findViewById(R.id.ry), "十");
        click(a.findViewById(R.id.ry), "    ");
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_caller_dialog_input)).setText("吴兰");
        // The confirmed name is stored as the row's retinue.
        input.findViewById(R.id.btn_caller_dialog_pos).performClick();
        Visitor.pickImage(a, 8);
        a.findViewById(R.id.push).performClick();
        assertTrue(toast("访客申请已提交，等待审核"));
        assertTrue(a.isFinishing());
        List<JsonObject> rows = TestServer.get().store().table("appointments");
        assertEquals(before + 1, rows.size());
        JsonObject booked = rows.get(rows.size() - 1);
        assertEquals("刘芳", s(booked, "name"));
        assertEquals("吴兰", s(booked, "retinue"));
        assertEquals("13800000001", s(booked, "memberPhone"));
        assertEquals("1001", s(booked, "schoolId"));
        assertEquals("0", s(booked, "status"));
        // The photo is stored under /AppointmentHA/, named by the row's image field.
        assertNotNull(TestServer.get().store().file("/AppointmentHA/" + s(booked, "image")));
    }

    @Test
    public void formChecksAndRefusedBooking() {
        CallerInputActivity a = filledForm();
        View push = a.findViewById(R.id.push);
        // A short id and an 18-digit id that differs only in its last digit give two different
        // toasts.
        type(a, R.id.et_id_card_no, "11010519800101");
        push.performClick();
        assertTrue(toast("身份证格式不正确"));
        type(a, R.id.et_id_card_no, "110105198001010017");
        push.performClick();
        assertTrue(toast("请输入正确的身份证号"));
        type(a, R.id.et_id_card_no, "110105198001010016");
        // Using the visitor's own phone as the visited phone is refused before the server is
        // asked.
        type(a, R.id.usercallerPhoneTxt, "13900000002");
        push.performClick();
        assertTrue(toast("来访手机号不能与拜访对象手机号相同"));
        // The visited phone changed after the campus was picked: that person takes no booking there.
        type(a, R.id.usercallerPhoneTxt, "13700000009");
        push.performClick();
        assertTrue(toast("当前拜访对象暂不支持预约"));
        // A refused submit keeps the form open.
        assertFalse(a.isFinishing());
        // Looking the unknown phone up shows that nobody was found, and no campus is picked any more.
        a.findViewById(R.id.iv_refresh).performClick();
        // The lookup is answered asynchronously, so the test idles until the not-found panel
        // shows.
        assertTrue(TestServer.idleUntil(() -> a.findViewById(R.id.rl_view_second).getVisibility() == View.VISIBLE));
        push.performClick();
        assertTrue(toast("请选择拜访人学校"));
        type(a, R.id.userNameTxt, "");
        push.performClick();
        assertTrue(toast("请输入姓名"));
    }

    @Test
    public void visitedTeacherApprovesFromTheAuditList() {
        // The visited teacher sees the pending booking in her audit list.
        login("13800000001");
        CheckedListActivity list = open(CheckedListActivity.class, new Intent());
        assertTrue(shows(list, "访客申请人:郑凯"));
        click(list.getWindow().getDecorView(), "访客申请人:郑凯");
        CallerCheckActivity a = follow(list, CallerCheckActivity.class);
        assertTrue(shows(a, "教学检查"));
        // The companion names are read from the text views inside ry.
        assertTrue(Screens.texts(a.findViewById(R.id.ry)).contains("钱进"));
        // The decision buttons show only while the booking is undecided and the visited person
        // views it.
        assertEquals(View.VISIBLE, a.findViewById(R.id.push).getVisibility());
        ((EditText) a.findViewById(R.id.usercalleraddress)).setText("三楼301");
        a.findViewById(R.id.push).performClick();
        assertTrue(toast("访客申请已同意，正在处理"));
        assertTrue(a.isFinishing());
        JsonObject booking = row("appointments", "1");
        // Approval sets status "1" and stores the room typed above as floor.
        assertEquals("1", s(booking, "status"));
        assertEquals("三楼301", s(booking, "floor"));
        // The record now shows the room; a second decision is turned down.
        CallerCheckActivity again = open(CallerCheckActivity.class, new Intent().putExtra("visitor", "1"));
        // The record loads asynchronously; the room appearing shows the stored approval was read
        // back.
        assertTrue(TestServer.idleUntil(() -> "三楼301".equals(((EditText) again.findViewById(R.id.usercalleraddress)).getText().toString())));
        again.findViewById(R.id.push).performClick();
        assertTrue(toast("该申请已处理"));
    }

    @Test
    public void tappingTheAppointmentTimePicksANewOne() {
        login("13800000001");
        CallerCheckActivity a = open(CallerCheckActivity.class, new Intent().putExtra("visitor", "1"));
        assertTrue(shows(a, "郑凯"));
        TextView time = a.findViewById(R.id.currentTime);
        time.setText("");
        // The time is emptied first, so the text checked below can only come from the picker.
        time.performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ((android.app.AlertDialog) picker).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the pending work of the confirm finish before the label is read.
        TestServer.settle();
        // The label uses the pattern year-month-day hour:minute, for example 2024-05-06 14:30.
        assertTrue(time.getText().toString().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
    }

    @Test
    public void refusalNeedsAReason() {
        // A deep copy with id 90 and status 0 gives a pending booking whatever other tests did to
        // row 1; row 1 itself stays unchanged.
        JsonObject pending = row("appointments", "1").deepCopy();
        pending.addProperty("id", 90);
        pending.addProperty("status", 0);
        TestServer.get().store().insert("appointments", pending);
        login("13800000001");
        CallerCheckActivity a = open(CallerCheckActivity.class, new Intent().putExtra("visitor", "90"));
        assertTrue(shows(a, "郑凯"));
        // Refusing with an empty reason only raises a toast.
        a.findViewById(R.id.pass).performClick();
        assertTrue(toast("请输入拒绝理由"));
        ((EditText) a.findViewById(R.id.usercallerPassTxt)).setText("当天有考试");
        a.findViewById(R.id.pass).performClick();
        assertTrue(toast("访客申请已拒绝，正在处理"));
        assertEquals("2", s(row("appointments", "90"), "status"));
        // A refusal sets status "2" and keeps the typed reason in refuseReason.
        assertEquals("当天有考试", s(row("appointments", "90"), "refuseReason"));
    }

    @Test
    public void visitorSeesTheDecidedBookingWithoutButtons() {
        login("13900000002");
        CheckedListActivity list = open(CheckedListActivity.class, new Intent());
        assertTrue(shows(list, "访客申请人:刘芳"));
        // Booking 2 is already decided, so its record shows but offers no buttons.
        CallerCheckActivity a = open(CallerCheckActivity.class, new Intent().putExtra("visitor", "2"));
        // Waits for the stored room to load before the buttons are checked.
        assertTrue(TestServer.idleUntil(() -> "二楼会议室".equals(((EditText) a.findViewById(R.id.usercalleraddress)).getText().toString())));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.push).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.pass).getVisibility());
    }
}
