/*
 * Shows one approval record fetched by its ID and lets the approver pass or reject it. start packs
 * the teacher and record values into an Intent. onCreate binds the views and reads those values
 * back in initData. initView then triggers a refresh whose listener calls loadFeedBackList. A
 * successful load stores the record in beans and fills the header labels, then switches on
 * approval_type_text to one of five renderers that fill the six fixed label/value rows; three of
 * them also append parsed item rows to lineContent, and loadTwoPamare then rebuilds the
 * applicant/approver list. The pass and reject buttons read their ids from beans, so they depend
 * on a load having succeeded first.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.ApprovalEaxmineUserAdapter;
import com.milaro.android.xah.bean.ApprovalWorkBean;
import com.milaro.android.xah.bean.ResultBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.DateUtils;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.CommonDialog;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApprovalPaperActivity extends AppCompatActivity {
    /**
     * Used only as a pull-to-refresh trigger: both refresh and load-more fetch the same single
     * record again rather than a further page.
     */
    @BindView(R.id.rv_work_feedback_list)
    XRecyclerView rv_work_feedback_list;

    private RelativeLayout rl_back;
    private LinearLayout rl_btn_consent_reject;
    private Button btn_submit_consent;
    private Button btn_submit_reject;
    private String teacher_id;
    private String teacher_name;
    private Integer is_finished;//为1且状态为待审批时可审批


    private Integer feedbackId;//审批记录ID

    @BindView(R.id.recylv)
    RecyclerView recylv;//申请人与审批人列表
    ApprovalEaxmineUserAdapter adapterUser;
    @BindView(R.id.line_content)
    LinearLayout lineContent;
    private int itemRowStart = -1;//lineContent中动态条目的起始位置

    /**
     * Index 0 shows the applicant and index 1 shows the approver plus the status text; the order
     * follows the id array.
     */
    @BindViews({R.id.tv_teaname,R.id.tv_teaeaxmine})
    List<TextView> tvUserEaxmine;
    /**
     * Six label views, index-aligned with tvContent. Index 0 is never relabelled here, and each
     * renderer relabels or hides indexes 1 to 5 for its type.
     */
    @BindViews({R.id.tv_1,R.id.tv_2,R.id.tv_3,R.id.tv_4,R.id.tv_5,R.id.tv_6,})
    List<TextView> tvEaxmine;
    /**
     * Value views; index 0 always receives the approval type text, and indexes 1 to 5 hold the
     * fields of each type.
     */
    @BindViews({R.id.tv_1_2,R.id.tv_2_2,R.id.tv_3_2,R.id.tv_4_2,R.id.tv_5_2,R.id.tv_6_2,})
    List<TextView> tvContent;


    /**
     * Rows for the applicant/approver list. loadTwoPamare refills it with two entries on every
     * successful load.
     */
    List<ApprovalWorkBean> workList = new ArrayList<ApprovalWorkBean>();
    /**
     * beans holds the last record that loaded successfully and is what both submit methods read.
     * approvalWorkBean is the second list row that loadTwoPamare builds from it.
     */
    ApprovalWorkBean beans,approvalWorkBean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_paper);
        // Binding must run first, because initView uses rv_work_feedback_list and every load
        // writes to the bound view lists.
        ButterKnife.bind(this);
        // initData must come before initView, because the refresh started there loads by
        // feedbackId.
        initData();
        initView();
        // initListener comes last, because it attaches to rl_back and the two buttons that
        // initView looks up.
        initListener();
    }

    /**
     * @param activity 上一个Activity
     * @param teacher_id 老师ID
     * @param teacher_name 老师姓名
     * @param is_finished 为1时可审批
     * @param feedbackId 审批记录ID
     */
    public static void start(Activity activity,String teacher_id,String teacher_name,Integer is_finished,Integer feedbackId){
        // These extra keys must match the ones read back in initData.
        Intent intent = new Intent(activity,ApprovalPaperActivity.class);
        intent.putExtra("teacher_id",teacher_id);
        intent.putExtra("teacher_name",teacher_name);
        intent.putExtra("is_finished",is_finished);
        intent.putExtra("feedbackId",feedbackId);
        activity.startActivity(intent);
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);

        //同意/驳回按钮区域，待审批时显示
        rl_btn_consent_reject = (LinearLayout) findViewById(R.id.rl_btn_consent_reject);
        btn_submit_consent = (Button) findViewById(R.id.btn_submit_consent);
        btn_submit_reject = (Button) findViewById(R.id.btn_submit_reject);

        //加载动画
        XRecyclerViewTool.initLoadAndMore(this, rv_work_feedback_list, "拼命加载中...", "加载完毕...");
        // The request is callback-based, so both completion calls run as soon as the request is
        // issued.
        rv_work_feedback_list.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                loadFeedBackList();
                rv_work_feedback_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                loadFeedBackList();
                rv_work_feedback_list.loadMoreComplete();
            }
        });
        // refresh() drives onRefresh above, which makes the first fetch once setup is complete.
        rv_work_feedback_list.refresh();
    }


    public void initData() {
        try {
            teacher_id = getIntent().getStringExtra("teacher_id");
            teacher_name = getIntent().getStringExtra("teacher_name");
            // Missing extras fall back to 0 for is_finished, so isCheckStatus never reveals the
            // buttons, and to -1 for feedbackId.
            is_finished = getIntent().getIntExtra("is_finished",0);
            feedbackId = getIntent().getIntExtra("feedbackId",-1);
        }catch (Exception e){
            ToastUtil.getInstance().show("老师信息异常");
            finish();
        }
    }

    public void initListener() {
        rl_back.setOnClickListener(v -> finish());

        btn_submit_consent.setOnClickListener(v -> {
            // Only the positive button submits; the negative handler is empty.
            new CommonDialog(ApprovalPaperActivity.this).builder()
                    .setTitle("温馨提示")
                    .setContentMsg("您确定审批通过吗？")
                    .setPositiveBtn("确认", view -> {
                        btnConsentSubmit();
                    })
                    .setNegativeBtn("取消", view -> {

                    })
                    .show();
        });

        btn_submit_reject.setOnClickListener(v -> {
            // A new EditText is created on each click, so the reason field starts empty every
            // time.
            final EditText et = new EditText(ApprovalPaperActivity.this);
            new AlertDialog.Builder(ApprovalPaperActivity.this).setTitle("请输入驳回原因").setView(et)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //按下确定键后的事件
                                    String message = et.getText().toString();
                                    // toString() on the editable text gives a string, so the empty
                                    // check is what matters here; a reason made only of spaces is
                                    // not empty and is submitted.
                                    if (message == null || "".equals(message)) {
                                        ToastUtil.getInstance().show("请输入驳回原因");
                                    } else {
                                        // The entered reason is echoed as a toast before the
                                        // request is sent.
                                        ToastUtil.getInstance().show(et.getText().toString());
                                        btnRejectSubmit(message);
                                    }
                                }
                            }
                    ).setNegativeButton("取消", null).show();
        });
    }

    /**
     * @方法描述: 同意审批提交
     */
    public void btnConsentSubmit() {
        // Both ids come from the record that loadFeedBackList stored; beans is null until a load
        // has succeeded.
        int examineApplyId = beans.getId();
        int examineTacher_id = beans.getApprover_id();
        HttpManage.consentExamineApprove(ApprovalPaperActivity.this, examineApplyId, examineTacher_id,
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        Gson gson = new Gson();
                        ResultBean bean = gson.fromJson(info.getRetDetail(), ResultBean.class);
                        // Only the status string "200000" counts as success and closes the screen;
                        // any other status keeps the screen open with a generic toast.
                        if (bean.getStatus().equals("200000")) {
                            ToastUtil.getInstance().show("审批通过");
                            finish();
                        } else{
                            ToastUtil.getInstance().show("未知错误，审批失败...");
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtil.getInstance().show("网络异常，审批失败!");
                    }
                });
    }

    /**
     * @方法描述: 不同意审批提交
     */
    public void btnRejectSubmit(String message) {
        // Same ids as a pass, plus the reason, which is sent between the record id and the
        // approver id.
        int examineApplyId = beans.getId();
        int examineTacher_id = beans.getApprover_id();

        HttpManage.rejectExamineApprove(ApprovalPaperActivity.this, examineApplyId, message,
                examineTacher_id, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        Gson gson = new Gson();
                        ResultBean bean = gson.fromJson(info.getRetDetail(), ResultBean.class);
                        // Uses the same success rule as a pass: only "200000" closes the screen.
                        if (bean.getStatus().equals("200000")) {
                            ToastUtil.getInstance().show("已驳回!");
                            finish();
                        } else {
                            ToastUtil.getInstance().show("未知错误，审批失败...");
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtil.getInstance().show("网络异常，驳回失败!");
                    }
                });
    }

    public void loadFeedBackList(){
        // Fetches the record by feedbackId, which is -1 when the extra was absent; everything
        // after runs in the callback.
        HttpManage.getWorkExamineDetails(this,feedbackId, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Gson gson = new Gson();
                // fromJson yields null for an empty body. That case ends at the toast below and
                // keeps the previous beans value.
                ApprovalWorkBean result = gson.fromJson(info.getRetDetail(), ApprovalWorkBean.class);
                if(result == null){
                    ToastUtil.getInstance().show("暂无信息");
                    return;
                }
                beans = result;
                tvUserEaxmine.get(0).setText(beans.getApplyer());
                // The approver name and the status text are joined with no separator; for example,
                // approver "A" with status "待审批" shows "A待审批".
                tvUserEaxmine.get(1).setText(beans.getApprover()+beans.getApproval_status_text());

                CharSequence approverLabel = tvUserEaxmine.get(1).getText();
                String rejectedLabel = beans.getApprover() + "审批不通过";
                // When the status text is exactly "审批不通过", the joined label is replaced with
                // "已驳回".
                if (approverLabel.equals(rejectedLabel)){
                    tvUserEaxmine.get(1).setText("已驳回");
                }

                // A type text that matches no case leaves the rows, the buttons and the user list
                // as they were.
                switch (beans.getApproval_type_text()){
                    case "加班申请审批":
                        // Every case runs in the same order: check status, render the type's
                        // fields, then rebuild the user list from the same beans.
                        isCheckStatus();
                        loadWorkEaxmine();
                        loadTwoPamare();
                        break;
                    case "校车审批":
                        isCheckStatus();
                        loadSchoolCarEaxmine();
                        loadTwoPamare();
                        break;
                    case "教学用品审批":
                        isCheckStatus();
                        loadRealiaEaxmine();
                        loadTwoPamare();
                        break;
                    case "打印纸审批":
                        isCheckStatus();
                        loadPrintingPaperEaxmine();
                        loadTwoPamare();
                        break;
                    case "复印油纸审批":
                        isCheckStatus();
                        loadOiledPaperEaxmine();
                        loadTwoPamare();
                        break;
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，获取信息失败");
            }
        });
    }


    /**
     * 检查审批是否为待审批状态
     */
    public void isCheckStatus(){
        // This only ever makes the buttons visible and never hides them, so once shown they stay
        // shown across later reloads.
        if(beans.getApproval_status_text().equals("待审批")){
            if (is_finished == 1){
                rl_btn_consent_reject.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 加载老师申请人与审批人信息
     */
    public void loadTwoPamare(){
        // The second row is a fresh bean: the approver's name goes into its applyer field, and the
        // status is copied over.
        approvalWorkBean = new ApprovalWorkBean();
        approvalWorkBean.setApplyer(beans.getApprover());
        approvalWorkBean.setApproval_status(beans.getApproval_status());
        // When the record has no reject reason, the new bean keeps its own default value.
        if(beans.getReject_reason() != null){
            approvalWorkBean.setReject_reason(beans.getReject_reason());
        }

        // Clearing first keeps the list at exactly two entries no matter how many times the record
        // reloads.
        workList.clear();
        workList.add(beans);
        workList.add(approvalWorkBean);

        // Each load installs a new adapter and layout manager instead of updating the existing
        // ones.
        adapterUser = new ApprovalEaxmineUserAdapter(this, workList);
        recylv.setLayoutManager(new LinearLayoutManager(this));

        recylv.setAdapter(adapterUser);
    }

    /**
     * On its first call this records the child count as the boundary between the layout's fixed
     * rows and the appended item rows; later calls remove every child from that index on. Example:
     * with 8 fixed children the first call sets itemRowStart to 8 and removes nothing; after 3
     * rows are appended (11 children), the next call removes 3 views starting at index 8. It must
     * run before any rows are appended.
     */
    private void clearItemRows(){
        if (itemRowStart < 0){
            itemRowStart = lineContent.getChildCount();
        } else {
            lineContent.removeViews(itemRowStart, lineContent.getChildCount() - itemRowStart);
        }
    }

    /**
     * The school bus type uses rows 1 to 4 and hides row 5 in both lists.
     */
    public void loadSchoolCarEaxmine(){
        tvEaxmine.get(1).setText("用车事由:");
        tvEaxmine.get(2).setText("目的地:");
        tvEaxmine.get(3).setText("开始时间:");
        tvEaxmine.get(4).setText("结束时间:");
        tvEaxmine.get(5).setVisibility(View.GONE);

        tvContent.get(0).setText(beans.getApproval_type_text());
        tvContent.get(1).setText(beans.getItem().getUse_car_reason());
        tvContent.get(2).setText(beans.getItem().getDestination());
        // Both times go through DateUtils.formatDataTime before display.
        tvContent.get(3).setText(DateUtils.formatDataTime(beans.getItem().getStart_time()));
        tvContent.get(4).setText(DateUtils.formatDataTime(beans.getItem().getEnd_time()));
        tvContent.get(5).setVisibility(View.GONE);
    }

    /**
     * The overtime type fills all five rows from 1 to 5 and appends no item rows.
     */
    public void loadWorkEaxmine(){
        tvEaxmine.get(1).setText("加班事由:");
        tvEaxmine.get(2).setText("加班时长(小时):");
        tvEaxmine.get(3).setText("加班人员:");
        tvEaxmine.get(4).setText("开始时间:");
        tvEaxmine.get(5).setText("结束时间:");

        tvContent.get(0).setText(beans.getApproval_type_text());
        tvContent.get(1).setText(beans.getItem().getOvertime_reason());
        tvContent.get(2).setText(beans.getItem().getOvertime_hours());
        tvContent.get(3).setText(beans.getItem().getOvertime_people());
        tvContent.get(4).setText(DateUtils.formatDataTime(beans.getItem().getStart_time()));
        tvContent.get(5).setText(DateUtils.formatDataTime(beans.getItem().getEnd_time()));
    }

    /**
     * Keeps row 1 for the place of use and hides rows 2 to 5; the items become appended rows.
     */
    public void loadRealiaEaxmine(){
        clearItemRows();
        tvEaxmine.get(1).setText("使用地点:");
        for (int i=2;i<=5;i++){
            tvEaxmine.get(i).setVisibility(View.GONE);
        }

        tvContent.get(0).setText(beans.getApproval_type_text());
        tvContent.get(1).setText(beans.getItem().getUse_position());

        for (int i=2;i<=5;i++){
            tvContent.get(i).setVisibility(View.GONE);
        }
        // Groups are separated by ";", entries by ",", and each entry is "title|value", with the
        // pipe escaped because split takes a regex. Example: "A|2,B|1;C|5" gives three rows: "A:"
        // 2, "B:" 1, "C:" 5. Each entry needs text after its "|", because index 1 is read.
        String[] str = beans.getItem().getApply_items().split(";");
        for(int i=0;i<str.length;i++){
            String[] str1 = str[i].split(",");
            for (int j=0;j<str1.length;j++){
                // With a null root the inflated layout's root layout_ attributes are not applied,
                // so addView uses the LinearLayout defaults.
                View view = LayoutInflater.from(this).inflate(R.layout.activity_add_item_eaxmine, null);
                TextView tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
                TextView tvContent1 = (TextView) view.findViewById(R.id.tv_content1);
                lineContent.addView(view);
                String[] str2 = str1[j].split("\\|");
                tvTitle1.setText(str2[0]+":");
                tvContent1.setText(str2[1]);
            }
        }
    }

    /**
     * Keeps rows 1 and 2 for purpose and place and hides rows 3 to 5; the items are parsed in the
     * same ";" then "," then "|" format.
     */
    public void loadPrintingPaperEaxmine(){
        clearItemRows();
        tvEaxmine.get(1).setText("打印纸用途:");
        tvEaxmine.get(2).setText("使用地点:");
        for (int i=3;i<=5;i++){
            tvEaxmine.get(i).setVisibility(View.GONE);
        }

        tvContent.get(0).setText(beans.getApproval_type_text());
        tvContent.get(1).setText(beans.getItem().getPrinting_paper_use());
        tvContent.get(2).setText(beans.getItem().getUse_position());
        for (int i=3;i<=5;i++){
            tvContent.get(i).setVisibility(View.GONE);
        }
        String[] str = beans.getItem().getApply_items().split(";");
        for(int i=0;i<str.length;i++){
            String[] str1 = str[i].split(",");
            for (int j=0;j<str1.length;j++){
                View view = LayoutInflater.from(this).inflate(R.layout.activity_add_item_eaxmine, null);
                TextView tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
                TextView tvContent1 = (TextView) view.findViewById(R.id.tv_content1);
                lineContent.addView(view);
                String[] str2 = str1[j].split("\\|");
                tvTitle1.setText(str2[0]+":");
                tvContent1.setText(str2[1]);
            }
        }
    }

    /**
     * Hides rows 1 to 5, leaving only the type row above the appended items.
     */
    public void loadOiledPaperEaxmine(){
        clearItemRows();
        for (int i=1;i<=5;i++){
            tvEaxmine.get(i).setVisibility(View.GONE);
        }

        tvContent.get(0).setText(beans.getApproval_type_text());

        for (int i=1;i<=5;i++){
            tvContent.get(i).setVisibility(View.GONE);
        }
        // Only "," separates entries here, so ";" is not a separator. Example: "A|1,B|2" gives two
        // rows, but "A|1;B|2" gives one row titled "A:" with the value "1;B".
        String[] str = beans.getItem().getApply_items().split(",");
        for(int i=0;i<str.length;i++){
            View view = LayoutInflater.from(this).inflate(R.layout.activity_add_item_eaxmine, null);
            TextView tvTitle1 = (TextView) view.findViewById(R.id.tv_title1);
            TextView tvContent1 = (TextView) view.findViewById(R.id.tv_content1);
            lineContent.addView(view);
            String[] str1 = str[i].split("\\|");
            tvTitle1.setText(str1[0]+":");
            tvContent1.setText(str1[1]);
        }
    }

}
