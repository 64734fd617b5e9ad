/*
 * Tests the school office approval flow end to end against the test backend. Each test opens
 * screens through Office.open with the acting teacher passed as extras. It fills forms directly or
 * through their pickers, submits, and waits until the screen finishes. It then reads the stored
 * application back by the id nextId gave before submitting. The approver picker is started for a
 * result, and its result intent is handed back to the form by hand. Later tests use teacher 3 as
 * the approver: they create pending applications, approve or reject them on the paper, and reopen
 * the paper to check the state it shows. The last test covers the checks each form makes before
 * sending.
 */
package com.milaro.android.xah.office;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milaro.android.xah.R;
import com.milaro.android.xah.Screens;
import com.milaro.android.xah.TestServer;
import com.milaro.android.xah.bean.TeaCherInfoBean;
import com.milaro.android.xah.mework.school_oa.ApprovalPaperActivity;
import com.milaro.android.xah.mework.school_oa.ApprovalWorkActivity;
import com.milaro.android.xah.mework.school_oa.MeEaWkSendActivity;
import com.milaro.android.xah.mework.school_oa.PrintpaperClaimActivity;
import com.milaro.android.xah.mework.school_oa.RequestOvertimeActivity;
import com.milaro.android.xah.mework.school_oa.SchoolbusClaimActivity;
import com.milaro.android.xah.mework.school_oa.SelectCategoryActivity;
import com.milaro.android.xah.mework.school_oa.StencilClaimActivity;
import com.milaro.android.xah.mework.school_oa.TeasuppliesClaimActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.milaro.android.xah.Screens.follow;
import static com.milaro.android.xah.Screens.shows;
import static com.milaro.android.xah.Screens.texts;
import static com.milaro.android.xah.office.Office.approval;
import static com.milaro.android.xah.office.Office.open;
import static com.milaro.android.xah.office.Office.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Work approvals: the two lists, the paper, the five application forms, the approver's decision. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalsTest {

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void school() {
        Office.school();
    }

    /**
     * The acting teacher reaches each screen as the tid and teacher_name extras. Ids 1, 2 and 3
     * are the teachers these tests act as.
     */
    private static Intent teacher(String tid, String name) {
        return new Intent().putExtra("tid", tid).putExtra("teacher_name", name);
    }

    @Test
    public void listsMyApplicationsAndThoseIApproveAndOpensThePaper() {
        // Teacher 1's own applications are listed first, including a school-bus one that has been
        // approved.
        ApprovalWorkActivity a = open(ApprovalWorkActivity.class, teacher("1", "王丽"));
        assertTrue(shows(a, "校车审批"));
        assertTrue(texts(a.getWindow().getDecorView()).contains("审批通过"));

        // The approve tab switches the list to applications this teacher decides: an overtime one
        // appears and the school-bus one is gone.
        a.findViewById(R.id.tv_me_approve).performClick();
        assertTrue(shows(a, "加班申请审批"));
        assertFalse(texts(a.getWindow().getDecorView()).contains("校车审批"));
        // The first row opens the paper. Teacher 1 is its approver and the case is still pending,
        // so the consent/reject bar is visible.
        row(a.findViewById(R.id.rv_appwork_list), 0).performClick();

        ApprovalPaperActivity paper = follow(a, ApprovalPaperActivity.class);
        assertTrue(shows(paper, "期中试卷批改"));
        List<String> shown = texts(paper.getWindow().getDecorView());
        assertTrue(shown.contains("李强"));
        assertTrue(shown.contains("王丽待审批"));
        assertTrue(shown.contains("3"));
        assertEquals(View.VISIBLE, paper.findViewById(R.id.rl_btn_consent_reject).getVisibility());
    }

    /** The approver picker allows one teacher; the overtime form (dates from its pickers) is stored and listed. */
    @Test
    public void newOvertimeApplicationWithOneApproverIsStoredAndListedForBoth() {
        // Choosing overtime finishes the menu and starts the form, which follow then builds.
        SelectCategoryActivity menu = open(SelectCategoryActivity.class, teacher("2", "李强"));
        menu.findViewById(R.id.rt_overtime).performClick();
        assertTrue(menu.isFinishing());
        RequestOvertimeActivity form = follow(menu, RequestOvertimeActivity.class);

        form.findViewById(R.id.iv_addUserWk_Img).performClick();
        // The approver picker is started for a result. Its intent is kept so the result can be
        // delivered back to the form.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        MeEaWkSendActivity picker = Office.open(MeEaWkSendActivity.class, pick);
        LinearLayout departments = picker.findViewById(R.id.ll_sendobj_list);
        // The departments load from the backend, so the test waits for all three rows before
        // expanding any.
        assertTrue(TestServer.idleUntil(() -> departments.getChildCount() == 3));
        View english = departments.getChildAt(2);
        // Clicking a department's head expands its teacher list.
        english.findViewById(R.id.rl_head).performClick();
        RecyclerView teachers = english.findViewById(R.id.rv_teacher_list);
        assertEquals(View.VISIBLE, teachers.getVisibility());
        row(teachers, 0).findViewById(R.id.cb_select).performClick();
        View chinese = departments.getChildAt(0);
        chinese.findViewById(R.id.rl_head).performClick();
        // A teacher from the first department is also checked, making two picks.
        row(chinese.findViewById(R.id.rv_teacher_list), 0).findViewById(R.id.cb_select).performClick();
        picker.findViewById(R.id.btn_ok).performClick();
        // Two picks are refused with a toast and the picker stays open.
        assertTrue(Screens.toast("只能选择一个审批人"));
        assertFalse(picker.isFinishing());
        // Unchecking the second pick leaves one: the first teacher of the third department.
        row(chinese.findViewById(R.id.rv_teacher_list), 0).findViewById(R.id.cb_select).performClick();
        picker.findViewById(R.id.btn_ok).performClick();
        // Result code 2 carries the chosen teachers under teacherList. receiveResult delivers that
        // intent to the form against the kept request.
        assertEquals(2, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        List<?> chosen = (List<?>) result.getSerializableExtra("teacherList");
        assertEquals("陈静", ((TeaCherInfoBean.DataBean) chosen.get(0)).getTeacher_name());
        shadowOf(form).receiveResult(pick, 2, result);

        ((EditText) form.findViewById(R.id.work_message)).setText("运动会布置场地");
        // DatePickerDialog months are zero-based, so 4 means May and is shown as 5. Minutes are
        // not padded, so 17 and 5 show as 17:5.
        pickTime(form, R.id.btn_datetimestart, 2024, 4, 6, 17, 5);
        pickTime(form, R.id.btn_datetimeend, 2024, 4, 6, 19, 30);
        assertEquals("2024-5-6 17:5", ((TextView) form.findViewById(R.id.work_begin_time)).getText().toString());
        ((EditText) form.findViewById(R.id.work_long_time)).setText("2.5");
        ((EditText) form.findViewById(R.id.work_user)).setText("李强");
        // nextId read before submitting is the id the new application receives, and
        // approval(before) reads it back.
        int before = TestServer.get().store().nextId("approvals");
        form.findViewById(R.id.btn_work_submit).performClick();
        assertTrue(TestServer.idleUntil(form::isFinishing));

        JsonObject stored = approval(before);
        // 001 is the pending state: the approve test sees it become 000 and the reject test sees
        // it become 002.
        assertEquals("001", stored.get("approval_status").getAsString());
        // The stored approver id 3 is the teacher picked above.
        assertEquals(3, stored.get("approver_id").getAsInt());
        assertEquals("2.5", stored.getAsJsonObject("item").get("overtime_hours").getAsString());
        ApprovalWorkActivity mine = open(ApprovalWorkActivity.class, teacher("2", "李强"));
        assertTrue(shows(mine, "加班申请审批"));
        assertTrue(texts(mine.getWindow().getDecorView()).contains("待审批"));
        // The approver finds the same application under the approve tab.
        ApprovalWorkActivity approver = open(ApprovalWorkActivity.class, teacher("3", "陈静"));
        approver.findViewById(R.id.tv_me_approve).performClick();
        assertTrue(shows(approver, "加班申请审批"));
    }

    private static void pickTime(Activity form, int button, int y, int m, int d, int h, int min) {
        form.findViewById(button).performClick();
        // The button opens a date dialog first. Its positive button is triggered by calling
        // onClick directly with BUTTON_POSITIVE.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(y, m, d);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        // After the date is accepted, the time dialog is the latest dialog.
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(h, min);
        time.onClick(time, DialogInterface.BUTTON_POSITIVE);
    }

    /** The other four kinds, each with the approver handed back by the picker; the paper shows their items. */
    @Test
    public void theOtherFourKindsAreStoredWithTheirItems() {
        // One result intent carrying a single approver is reused for all four forms.
        Intent back = new Intent().putExtra("teacherList", approverList());
        // The four forms are submitted one after another, so they get ids first through first+3 in
        // that order.
        int first = TestServer.get().store().nextId("approvals");

        SchoolbusClaimActivity bus = open(SchoolbusClaimActivity.class, teacher("2", "李强"));
        Office.approver(bus, back);
        ((EditText) bus.findViewById(R.id.et_car_message)).setText("外出教研");
        ((TextView) bus.findViewById(R.id.tv_car_starttime)).setText("2024-6-3 8:0");
        ((TextView) bus.findViewById(R.id.tv_car_endtime)).setText("2024-6-3 12:30");
        ((EditText) bus.findViewById(R.id.ed_car_address)).setText("区教研室");
        bus.findViewById(R.id.btn_car_submit).performClick();
        assertTrue(TestServer.idleUntil(bus::isFinishing));

        TeasuppliesClaimActivity goods = open(TeasuppliesClaimActivity.class, teacher("2", "李强"));
        Office.approver(goods, back);
        ((EditText) goods.findViewById(R.id.et_Use_Address)).setText("二年级1班");
        // The goods form gets two detail rows, each a name and a count.
        detail(goods, R.id.btn_add_detail, R.id.btn_goods_name, "粉笔", R.id.btn_goods_num, "3");
        detail(goods, R.id.btn_add_detail, R.id.btn_goods_name, "板擦", R.id.btn_goods_num, "1");
        goods.findViewById(R.id.btn_submit_studay).performClick();
        assertTrue(TestServer.idleUntil(goods::isFinishing));

        StencilClaimActivity stencil = open(StencilClaimActivity.class, teacher("2", "李强"));
        Office.approver(stencil, back);
        ((EditText) stencil.findViewById(R.id.et_stencil_content)).setText("单元测验卷");
        ((EditText) stencil.findViewById(R.id.et_stencil_number)).setText("45");
        ((TextView) stencil.findViewById(R.id.tv_IsChick_Type)).setText("A4白纸");
        ((TextView) stencil.findViewById(R.id.tv_IsChick_SingleAndDouble)).setText("双面");
        stencil.findViewById(R.id.btn_submit_stencil).performClick();
        assertTrue(TestServer.idleUntil(stencil::isFinishing));

        PrintpaperClaimActivity paper = open(PrintpaperClaimActivity.class, teacher("2", "李强"));
        Office.approver(paper, back);
        ((EditText) paper.findViewById(R.id.et_print_purpose)).setText("打印练习册");
        ((EditText) paper.findViewById(R.id.et_print_address)).setText("文印室");
        // The paper form's detail row holds a count followed by a type.
        detail(paper, R.id.add_detail, R.id.et_print_number, "2", R.id.tv_print_type, "粉色");
        paper.findViewById(R.id.btn_submit_print).performClick();
        assertTrue(TestServer.idleUntil(paper::isFinishing));

        assertEquals("区教研室", approval(first).getAsJsonObject("item").get("destination").getAsString());
        // Detail rows are stored as label|value pairs joined by commas, with rows joined by
        // semicolons. Chalk with count 3 and an eraser with count 1 give the two groups asserted
        // here.
        assertEquals("物品名称|粉笔,物品数量|3;物品名称|板擦,物品数量|1",
                approval(first + 1).getAsJsonObject("item").get("apply_items").getAsString());
        // The stencil form turns its own fields into one row of pairs: count 45, paper type and
        // sides.
        assertEquals("数量(张)|45,纸张类型|A4白纸,单面或双面|双面",
                approval(first + 2).getAsJsonObject("item").get("apply_items").getAsString());
        assertEquals("printingPaper", approval(first + 3).get("approval_type").getAsString());

        // The applicant, teacher 2, opens the goods application (first+1) with is_finished 0.
        ApprovalPaperActivity shown = open(ApprovalPaperActivity.class, new Intent().putExtra("teacher_id", "2")
                .putExtra("teacher_name", "李强").putExtra("is_finished", 0).putExtra("feedbackId", first + 1));
        assertTrue(shows(shown, "板擦"));
        assertTrue(texts(shown.getWindow().getDecorView()).contains("二年级1班"));
        // The applicant never gets the consent/reject bar.
        assertEquals(View.GONE, shown.findViewById(R.id.rl_btn_consent_reject).getVisibility());
        // Reloading the paper shows its item rows and its applicant and approver once.
        LinearLayout items = shown.findViewById(R.id.line_content);
        // The test records the row count before the reload, because a refresh must not append the
        // item rows a second time.
        int rows = items.getChildCount();
        ((XRecyclerView) shown.findViewById(R.id.rv_work_feedback_list)).refresh();
        TestServer.settle();
        assertEquals(rows, items.getChildCount());
        // After the reload there are two entries: the applicant and the approver.
        assertEquals(2, ((RecyclerView) shown.findViewById(R.id.recylv)).getAdapter().getItemCount());
    }

    /**
     * This builds the single teacher a picker would hand back: id 3, the approver used by every
     * form here.
     */
    private static ArrayList<TeaCherInfoBean.DataBean> approverList() {
        TeaCherInfoBean.DataBean chen = new TeaCherInfoBean.DataBean();
        chen.setId(3);
        chen.setTeacher_name("陈静");
        ArrayList<TeaCherInfoBean.DataBean> list = new ArrayList<>();
        list.add(chen);
        return list;
    }

    /**
     * The add button appends a new detail row, so the last child of ll_content is the row to fill.
     */
    private static void detail(Activity a, int add, int first, String v1, int second, String v2) {
        a.findViewById(add).performClick();
        LinearLayout rows = a.findViewById(R.id.ll_content);
        View row = rows.getChildAt(rows.getChildCount() - 1);
        ((TextView) row.findViewById(first)).setText(v1);
        ((TextView) row.findViewById(second)).setText(v2);
    }

    @Test
    public void approverApprovesAfterConfirmingAndTheStateShowsInTheListsAndOnThePaper() {
        // This creates a pending overtime application whose approver is teacher 3, and returns its
        // id.
        int id = Office.pendingApplication(3, "陈静");
        ApprovalPaperActivity paper = openPaper(id, 1);
        paper.findViewById(R.id.btn_submit_consent).performClick();
        // The status is still 001 while the confirm dialog is open, so nothing is sent before
        // confirming.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("001", approval(id).get("approval_status").getAsString());
        // Confirming sends the approval, and the paper closes once the backend has answered.
        confirm.findViewById(R.id.btn_dialog_pos).performClick();
        assertTrue(TestServer.idleUntil(paper::isFinishing));
        assertEquals("000", approval(id).get("approval_status").getAsString());

        ApprovalPaperActivity again = openPaper(id, 1);
        assertTrue(shows(again, "陈静审批通过"));
        // Once decided, the paper hides the consent/reject bar even for its approver.
        assertEquals(View.GONE, again.findViewById(R.id.rl_btn_consent_reject).getVisibility());
    }

    @Test
    public void approverRejectsWithAReasonAndAnEmptyReasonChangesNothing() {
        int id = Office.pendingApplication(3, "陈静");
        ApprovalPaperActivity paper = openPaper(id, 1);
        // An empty reason is refused with a toast, and the status stays 001.
        reject(paper, "");
        assertTrue(Screens.toast("请输入驳回原因"));
        assertEquals("001", approval(id).get("approval_status").getAsString());

        reject(paper, "本月加班已超额");
        assertTrue(TestServer.idleUntil(paper::isFinishing));
        assertEquals("002", approval(id).get("approval_status").getAsString());
        // Reopened with is_finished 0, the paper shows the rejected state and the reason text.
        ApprovalPaperActivity again = openPaper(id, 0);
        assertTrue(shows(again, "已驳回"));
        assertTrue(texts(again.getWindow().getDecorView()).contains("驳回原因：本月加班已超额"));
    }

    /**
     * This opens an application as teacher 3, its approver. The tests pass 1 for a pending case
     * and when rereading an approval, and 0 when rereading a rejection. Every opened paper must
     * show the overtime title.
     */
    private static ApprovalPaperActivity openPaper(int id, int isFinished) {
        ApprovalPaperActivity paper = open(ApprovalPaperActivity.class, new Intent().putExtra("teacher_id", "3")
                .putExtra("teacher_name", "陈静").putExtra("is_finished", isFinished).putExtra("feedbackId", id));
        assertTrue(shows(paper, "加班申请审批"));
        return paper;
    }

    private static void reject(ApprovalPaperActivity paper, String reason) {
        paper.findViewById(R.id.btn_submit_reject).performClick();
        // This dialog is the v7 AlertDialog. Its reason field is found by searching the window's
        // views rather than by id.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText et = editText(dialog.getWindow().getDecorView());
        et.setText(reason);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The true condition only lets idleUntil run whatever it runs before its first check.
        // Callers assert the outcome themselves.
        TestServer.idleUntil(() -> true);
    }

    /**
     * This is a depth-first search in child order. It returns the first EditText it reaches, or
     * null when the subtree has none.
     */
    private static EditText editText(View v) {
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                EditText e = editText(((android.view.ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }

    /** The checks the forms make before sending, and the backend's end-before-start rule. */
    @Test
    public void formsSayWhatIsMissingAndTheBackendRefusesAnEndBeforeTheStart() {
        // The checks run in a fixed order, approver first and then the reason, and each missing
        // field stops the submit with its own toast.
        RequestOvertimeActivity form = open(RequestOvertimeActivity.class, teacher("2", "李强"));
        form.findViewById(R.id.btn_work_submit).performClick();
        assertTrue(Screens.toast("请选择审批人"));
        Office.approver(form, new Intent().putExtra("teacherList", approverList()));
        form.findViewById(R.id.btn_work_submit).performClick();
        assertTrue(Screens.toast("请填写加班事由"));

        ((EditText) form.findViewById(R.id.work_message)).setText("整理档案");
        ((TextView) form.findViewById(R.id.work_begin_time)).setText("2024-5-6 19:0");
        ((TextView) form.findViewById(R.id.work_end_time)).setText("2024-5-6 17:0");
        ((EditText) form.findViewById(R.id.work_long_time)).setText("2");
        ((EditText) form.findViewById(R.id.work_user)).setText("李强");
        // The start (19:0) is after the end (17:0) on the same day. The form still sends it, and
        // the backend refuses it, so the error toast shows, the form stays open, and nextId is
        // unchanged because nothing was stored.
        int next = TestServer.get().store().nextId("approvals");
        form.findViewById(R.id.btn_work_submit).performClick();
        assertTrue(TestServer.idleUntil(() -> "未知错误，提交失败...".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(form.isFinishing());
        assertEquals(next, TestServer.get().store().nextId("approvals"));

        TeasuppliesClaimActivity goods = open(TeasuppliesClaimActivity.class, teacher("2", "李强"));
        Office.approver(goods, new Intent().putExtra("teacherList", approverList()));
        ((EditText) goods.findViewById(R.id.et_Use_Address)).setText("一年级1班");
        // With no detail rows yet, the submit stops on the add-a-detail toast.
        goods.findViewById(R.id.btn_submit_studay).performClick();
        assertTrue(Screens.toast("请添加明细"));
        // A detail row with an empty count is refused with a different toast from the one for
        // having no rows.
        detail(goods, R.id.btn_add_detail, R.id.btn_goods_name, "粉笔", R.id.btn_goods_num, "");
        goods.findViewById(R.id.btn_submit_studay).performClick();
        assertTrue(Screens.toast("请填写明细内容"));
    }
}
