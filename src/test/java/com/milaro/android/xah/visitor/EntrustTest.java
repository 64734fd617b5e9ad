/*
 * Exercises entrusted pickup against the TestServer store. A parent fills EntrustInputActivity,
 * picks the child held in XahApplication.childData and a time, confirms with a password dialog,
 * and the test checks the toast and the new row in the "entrusts" table. Other tests open the
 * record calendar, let the entrusted person approve from CheckedListActivity while the applicant
 * is refused, and have a guest answer with a face picture. The store is shared by all tests, so
 * counts are taken just before each submit rather than compared with fixed totals.
 */
package com.milaro.android.xah.visitor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.milaro.android.xah.R;
import com.milaro.android.xah.Screens;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.bean.StudentBean;
import com.milaro.android.xah.mychildren.CheckedListActivity;
import com.milaro.android.xah.mychildren.ClientCheckEdActivity;
import com.milaro.android.xah.mychildren.EntrustCheckEdActivity;
import com.milaro.android.xah.mychildren.EntrustInputActivity;
import com.milaro.android.xah.mychildren.EntrustedRecordActivity;
import com.milaro.android.xah.widget.EaseTitleBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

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

/** Entrusted pickup (making, auditing, the record calendar) and guest reception. */
@RunWith(RobolectricTestRunner.class)
public class EntrustTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /** The parent's child as the parent tab keeps it in XahApplication.childData. */
    private static void child(String studentId, String name, String className) {
        // Fills only the fields the form and the stored row read: id, name, school and grade plus
        // class.
        StudentBean.DataBean c = new StudentBean.DataBean();
        c.setStudent_id(studentId);
        c.setStu_name(name);
        c.setSchool_id("1001");
        c.setSchoolname("明德实验小学");
        c.setSgrade_name("一年级");
        c.setSclass_name(className);
        // Clearing first leaves exactly one child, so pickChild's position 0 is always this one.
        XahApplication.childData.clear();
        XahApplication.childData.add(c);
    }

    /**
     * Stops before the child and the time are picked, so each caller can test those steps, or
     * their absence, itself.
     */
    private static EntrustInputActivity form(String parent, String phone) {
        login(parent);
        EntrustInputActivity a = open(EntrustInputActivity.class, new Intent().putExtra("schoolid", "1001"));
        ((EditText) a.findViewById(R.id.userNameTxt)).setText("孙强");
        ((EditText) a.findViewById(R.id.userPhoneTxt)).setText(phone);
        ((EditText) a.findViewById(R.id.userIdCardTxt)).setText("11010519491231002X");
        return a;
    }

    private static void pickChild(EntrustInputActivity a) {
        RecyclerView ry = a.findViewById(R.id.ry);
        // RecyclerView creates holders only for laid-out positions, so without this layout
        // findViewHolderForAdapterPosition returns null.
        Screens.layout(ry);
        ry.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** Picks the latest pickup time the picker offers (a later day of this month, 20:xx). */
    private static void pickLaterTime(EntrustInputActivity a) {
        a.findViewById(R.id.currentTime).performClick();
        // The time tap shows an AlertDialog, which getLatestDialog returns as the newest dialog.
        AlertDialog picker = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Setting every wheel to its maximum gives the latest time offered, which passes the
        // form's "not earlier than now" check.
        maxWheels(picker.getWindow().getDecorView());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits until the dialog is gone, so the chosen time has been written before the next tap.
        TestServer.idleUntil(() -> !picker.isShowing());
    }

    /**
     * Walks the view tree depth first; a NumberPicker is itself a ViewGroup, so its children are
     * visited too, which is harmless as none of them is a picker.
     */
    private static void maxWheels(View v) {
        if (v instanceof NumberPicker) ((NumberPicker) v).setValue(((NumberPicker) v).getMaxValue());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) maxWheels(((ViewGroup) v).getChildAt(i));
        }
    }

    /**
     * Fills ed_psd in the newest AlertDialog, confirms it, then idles until that dialog has closed
     * and the check has answered.
     */
    private static void password(String password) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_psd)).setText(password);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestServer.idleUntil(() -> !dialog.isShowing());
    }

    @Test
    public void parentEntrustsAPickup() {
        child("20240101", "张小明", "1班");
        EntrustInputActivity a = form("13900000001", "13700000002");
        pickChild(a);
        pickLaterTime(a);
        // Counted right before the submit, so rows added by other tests do not change the expected
        // total.
        int before = TestServer.get().store().table("entrusts").size();
        a.findViewById(R.id.push).performClick();
        password("123456");
        assertTrue(toast("委托申请已提交，正在下发..."));
        assertTrue(a.isFinishing());
        // After a successful submit the child's selection flag is cleared.
        assertFalse(XahApplication.childData.get(0).isSelect());
        List<JsonObject> rows = TestServer.get().store().table("entrusts");
        assertEquals(before + 1, rows.size());
        // The new row is read from the end of the table, since insertions are appended.
        JsonObject made = rows.get(rows.size() - 1);
        assertEquals("2", s(made, "type"));
        assertEquals("孙强", s(made, "name"));
        assertEquals("20240101", s(made, "student_id"));
        assertEquals("张伟", s(made, "parentName"));
        assertEquals("一年级1班", s(made, "grade"));
        // A fresh entrust is stored with status "0"; approving it later sets "1".
        assertEquals("0", s(made, "status"));
    }

    @Test
    public void formChecksPasswordAndAnotherParentsEntrust() {
        child("20240102", "刘洋", "2班");
        // A three-digit phone fails the first check. The taps below fix one field at a time, so
        // the toasts show the order of the checks: phone, id card, child, time, password, then the
        // server's answer.
        EntrustInputActivity a = form("13900000002", "123");
        View push = a.findViewById(R.id.push);
        push.performClick();
        assertTrue(toast("请输入正确手机号"));
        ((EditText) a.findViewById(R.id.userPhoneTxt)).setText("13900000003");
        ((EditText) a.findViewById(R.id.userIdCardTxt)).setText("11010519491231002");
        push.performClick();
        assertTrue(toast("身份证格式不正确"));
        ((EditText) a.findViewById(R.id.userIdCardTxt)).setText("11010519491231002X");
        push.performClick();
        assertTrue(toast("请选择接送的小孩"));
        pickChild(a);
        push.performClick();
        // The untouched time is not later than now, so a time must be picked before the submit
        // goes on.
        assertTrue(toast("委托时间不允许小于当前时间"));
        pickLaterTime(a);
        int before = TestServer.get().store().table("entrusts").size();
        push.performClick();
        password("654321");
        assertTrue(toast("验证失败，密码不正确"));
        // A wrong password adds no row.
        assertEquals(before, TestServer.get().store().table("entrusts").size());
        // 赵敏 is entrusted by 张伟 already.
        push.performClick();
        password("123456");
        assertTrue(toast("当前用户已被其他家长委托，请更换委托人"));
        // The correct password reaches the server, which still refuses, so the count stays
        // unchanged.
        assertEquals(before, TestServer.get().store().table("entrusts").size());
    }

    @Test
    public void recordCalendarOpensWithTheSchool() {
        login("13900000001");
        EntrustInputActivity a = open(EntrustInputActivity.class, new Intent().putExtra("schoolid", "1001"));
        ((EaseTitleBar) a.findViewById(R.id.title_bar)).findViewById(R.id.right_layout).performClick();
        EntrustedRecordActivity record = follow(a, EntrustedRecordActivity.class);
        assertFalse(record.isFinishing());
        assertNotNull(record.findViewById(R.id.date_entrust));
        // Without any extras the calendar shows an error toast and finishes at once.
        EntrustedRecordActivity none = open(EntrustedRecordActivity.class, new Intent());
        assertTrue(toast("学生信息异常"));
        assertTrue(none.isFinishing());
    }

    @Test
    public void entrustedPersonApprovesFromTheAuditList() {
        // Logs in as the entrusted person of entrust "2", who sees it in the audit list.
        login("13900000002");
        CheckedListActivity list = open(CheckedListActivity.class, new Intent());
        assertTrue(shows(list, "委托申请人:张伟"));
        click(list.getWindow().getDecorView(), "委托申请人:张伟");
        EntrustCheckEdActivity a = follow(list, EntrustCheckEdActivity.class);
        assertTrue(shows(a, "浙A54321"));
        assertTrue(shows(a, "张小明"));
        // pass is the refuse button, so tapping it with an empty reason only raises a toast.
        a.findViewById(R.id.pass).performClick();
        assertTrue(toast("请输入拒绝理由"));
        a.findViewById(R.id.push).performClick();
        assertTrue(toast("委托接送申请已同意，正在处理"));
        // Approval sets status "1" on the stored row.
        assertEquals("1", s(row("entrusts", "2"), "status"));
        // Only the entrusted person may decide.
        login("13900000001");
        // The applicant opens the same entrust directly by RedisId: the record shows, but the
        // decision is refused.
        EntrustCheckEdActivity parent = open(EntrustCheckEdActivity.class, new Intent().putExtra("RedisId", "2"));
        assertTrue(shows(parent, "浙A54321"));
        parent.findViewById(R.id.push).performClick();
        assertTrue(toast("只有受委托人可以审核"));
    }

    @Test
    public void guestSendsAFacePhotoForTheReception() throws Exception {
        // A third account sees the reception request listed by the parent's phone.
        login("13900000003");
        CheckedListActivity list = open(CheckedListActivity.class, new Intent());
        assertTrue(shows(list, "家长手机号:13900000001"));
        click(list.getWindow().getDecorView(), "家长手机号:13900000001");
        ClientCheckEdActivity a = follow(list, ClientCheckEdActivity.class);
        assertTrue(shows(a, "赵敏"));
        a.findViewById(R.id.push).performClick();
        assertTrue(toast("请选择人脸头像"));
        // Event code 8 is the one the face screens here take as the picked photo.
        Visitor.pickImage(a, 8);
        a.findViewById(R.id.push).performClick();
        assertTrue(toast("委托接送申请已回复，正在处理"));
        assertTrue(a.isFinishing());
        String image = s(row("entrusts", "1"), "image");
        // The uploaded file is kept under /EntrustmentHA/, named by the row's image field.
        assertNotNull(TestServer.get().store().file("/EntrustmentHA/" + image));
    }
}
