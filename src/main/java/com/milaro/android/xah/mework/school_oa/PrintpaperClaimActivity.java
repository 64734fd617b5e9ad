/*
 * Lets a teacher file a printing-paper request: pick approvers through MeEaWkSendActivity, enter a
 * purpose and a place, and add any number of detail rows, each with a pack count and a paper
 * colour. Approvers come back in onActivityResult and are kept in teacherList, with their IDs
 * mirrored position by position in teacherIdList. traversalView walks the detail rows in
 * ll_content. Depending on isInit, it either only wires the colour picker on each row or also
 * checks the rows, writes them into stringBuffer and reports problems through isChick.
 * btnPrintSubmit checks every input, sends the request through HttpManage and closes the screen
 * once the server answers status "200000".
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.RequestOvertimeAdapter;
import com.milaro.android.xah.bean.ResultBean;
import com.milaro.android.xah.bean.TeaCherInfoBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.widget.CommonDialog;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 打印纸申领类
 */

public class PrintpaperClaimActivity extends AppCompatActivity {

    private RelativeLayout rl_back;
    private LinearLayout ll_content;
    private TextView add_detail;
    private Button btn_submit_print;
    private ImageView iv_addUserPrint_Img;
    RecyclerView vr_userPrint_list;
    private EditText et_print_purpose, et_print_address;

    //申请人ID，申请人姓名
    private String teacher_id, teacher_name;

    /**
     * IDs of the chosen approvers, kept in the same order as teacherList so one position indexes
     * both lists; it is handed to the picker when the add-approver icon is tapped.
     */
    ArrayList<Integer> teacherIdList = new ArrayList<>();

    RequestOvertimeAdapter requestOvertimeAdapter;

    private int count;
    List<TeaCherInfoBean.DataBean> teacherList = new ArrayList<>();

    /**
     * Outcome of the last traversalView pass: 0 means the rows are usable, 1 means ll_content has
     * no rows, and 2 means a row has an empty count or colour; btnPrintSubmit resets it to 0 after
     * showing the matching message.
     */
    int isChick = 0;

    /**
     * Serialised detail rows, built by traversalView and sent as one string; it is emptied at the
     * start of every pass.
     */
    StringBuffer stringBuffer = new StringBuffer();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printpaper_claim);
        initView();
        initData();
        initListener();
    }

    /**
     * Both extras are read back in initData as the applicant's ID and name.
     */
    public static void start(Activity activity, String tid, String teacher_name) {
        Intent intent = new Intent(activity, PrintpaperClaimActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("teacher_name", teacher_name);
        activity.startActivity(intent);
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        add_detail = (TextView) findViewById(R.id.add_detail);
        iv_addUserPrint_Img = (ImageView) findViewById(R.id.iv_addUserPrint_Img);
        vr_userPrint_list = (RecyclerView) findViewById(R.id.vr_userPrint_list);
        btn_submit_print = (Button) findViewById(R.id.btn_submit_print);
        et_print_purpose = (EditText) findViewById(R.id.et_print_purpose);
        et_print_address = (EditText) findViewById(R.id.et_print_address);

    }

    public void initData() {
        try {
            teacher_id = getIntent().getStringExtra("tid");
            teacher_name = getIntent().getStringExtra("teacher_name");
        } catch (Exception e) {
            ToastUtil.getInstance().show("老师信息异常");
            finish();
        }
    }

    public void initListener() {
        PrintpaperClaimActivity activity = PrintpaperClaimActivity.this;

        rl_back.setOnClickListener(v -> activity.finish());

        // The current ID list goes to the picker, and the picked approvers come back through
        // onActivityResult.
        iv_addUserPrint_Img.setOnClickListener(v -> MeEaWkSendActivity.start(activity, teacherIdList));

        add_detail.setOnClickListener(v -> {
            // Each tap inflates one detail row and appends it to ll_content; the row's delete
            // button asks for confirmation and then removes exactly that row.
            View viewDetail = LayoutInflater.from(activity).inflate(R.layout.activity_add_staduydetail, null);
            TextView textView = viewDetail.findViewById(R.id.tv_delete);

            textView.setOnClickListener(v1 -> new CommonDialog(activity).builder()
                    .setTitle("提示")
                    .setContentMsg("确定要删除吗?")
                    .setPositiveBtn("确认", v2 -> activity.ll_content.removeView(viewDetail))
                    .setNegativeBtn("取消", v2 -> {
                    }).show());

            activity.ll_content.addView(viewDetail);
            // With isInit at 1, traversalView only attaches the colour picker to every row, the
            // new one included, without checking the rows or building the detail string.
            activity.isInit = 1;
            activity.traversalView(activity.ll_content);
        });

        btn_submit_print.setOnClickListener(v -> activity.btnPrintSubmit());

    }

    public void btnPrintSubmit() {
        // Only the first selected approver is sent, so the list must hold at least one entry.
        if (teacherList.size() == 0) {
            ToastUtil.getInstance().show("请选择审批人");
            return;
        }
        String approver = teacherList.get(0).getTeacher_name();
        int approver_id = teacherList.get(0).getId();
        String approval_type = "printingPaper";


        String printPurpose = et_print_purpose.getText().toString();
        String printAddress = et_print_address.getText().toString();


        if (printPurpose == null || "".equals(printPurpose)) {
            ToastUtil.getInstance().show("请填写打印纸用途");
            return;
        }

        if (printAddress == null || "".equals(printAddress)) {
            ToastUtil.getInstance().show("请填写使用地点");
            return;
        }

        // Setting isInit to 2 makes the next traversalView pass check the rows and fill
        // stringBuffer; isChick is read right after that pass.
        isInit = 2;

        traversalView(ll_content);

        if (isChick == 1) {
            ToastUtil.getInstance().show("请添加明细");
            isChick = 0;
            return;
        } else if (isChick == 2) {
            ToastUtil.getInstance().show("请填写明细内容");
            isChick = 0;
            return;
        }

        HttpManage.addPrintpaperClaimSubmit(this, approver, approver_id, approval_type, printPurpose, printAddress, stringBuffer.toString(), teacher_id, teacher_name, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ResultBean bean = new Gson().fromJson(info.getRetDetail(), ResultBean.class);
                // Only status "200000" counts as success: the form and both approver lists are
                // cleared and the screen is finished. Any other status leaves the input in place
                // for another try.
                if (bean.getStatus().equals("200000")) {
                    ToastUtil.getInstance().show("提交成功，请等待审核...");
                    et_print_purpose.setText("");
                    et_print_address.setText("");
                    teacherList.clear();
                    teacherIdList.clear();
                    if (requestOvertimeAdapter != null) {
                        requestOvertimeAdapter.notifyDataSetChanged();
                    }

                    finish();
                } else {
                    ToastUtil.getInstance().show("未知错误，提交失败...");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，提交审核失败");
            }
        });

    }

    /**
     * Mode for traversalView: 1 after a row is added (wire the pickers only), 2 during submit
     * (also check and serialise the rows).
     */
    int isInit = 0;

    /**
     * Each pass sets the click listener again on every row's colour field, replacing any earlier
     * one, so rows added later still get a picker.
     */
    public void traversalView(LinearLayout linearLayout) {
        stringBuffer.delete(0, stringBuffer.length());
        isChick = 0;
        int count = linearLayout.getChildCount();
        // An empty container ends the pass at once with isChick set to 1, before any row is looked
        // at.
        if (count == 0) {
            isChick = 1;
            return;
        }
        String[] paperColors = new String[]{"白色", "粉色", "其他"};
        for (int i = 0; i < count; i++) {
            View view = linearLayout.getChildAt(i);
            EditText printNum = view.findViewById(R.id.et_print_number);
            TextView printType = view.findViewById(R.id.tv_print_type);
            // Choosing an item writes that colour into the row's field and closes the dialog; the
            // list always opens with the first colour marked.
            printType.setOnClickListener(v -> {


                //设置对话框标题
                new AlertDialog.Builder(PrintpaperClaimActivity.this).setTitle("请选择纸的颜色").
                        setSingleChoiceItems(paperColors, 0, new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int which) {
                                printType.setText(paperColors[which]);
                                dialog.dismiss();
                            }

                        }).show();
            });


            if (isInit == 2) {
                String num = printNum.getText().toString();
                String type = printType.getText().toString();
                // The first row with a blank count or colour ends the pass with isChick set to 2,
                // and the rows after it are not wired in this pass.
                if (num.equals("") || type.equals("")) {
                    isChick = 2;
                    return;
                }
                String content = "数量(包)|" + num + ",纸的颜色|" + type + ";";

                // Every row's text ends with ";", and the last row is cut at that ";", so rows are
                // joined by semicolons with none at the end: a 5-pack white row followed by a
                // 3-pack pink row gives "数量(包)|5,纸的颜色|白色;数量(包)|3,纸的颜色|粉色".
                if ((i + 1) == count) {
                    String[] strs = content.split(";");
                    stringBuffer.append(strs[0]);
                    return;
                }
                stringBuffer.append(content);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 is taken as an approver selection: its "teacherList" extra replaces
        // the current approvers, and the ID list is rebuilt from it.
        if (resultCode == 2) {
            teacherIdList.clear();
            teacherList.clear();

            teacherList.addAll((List) data.getSerializableExtra("teacherList"));

            // The adapter is built only once and holds the teacherList reference, so later results
            // only need to refill that list and notify.
            if (requestOvertimeAdapter == null) {
                requestOvertimeAdapter = new RequestOvertimeAdapter(PrintpaperClaimActivity.this, teacherList);
                LinearLayoutManager llManager = new LinearLayoutManager(PrintpaperClaimActivity.this);
                llManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                vr_userPrint_list.setLayoutManager(llManager);
                vr_userPrint_list.setAdapter(requestOvertimeAdapter);

                // Tapping an approver removes the same position from both lists, which stays
                // aligned because teacherIdList is rebuilt in teacherList order.
                requestOvertimeAdapter.setItemClickListener(position -> {
                    teacherList.remove(position);
                    teacherIdList.remove(position);
                    requestOvertimeAdapter.notifyDataSetChanged();
                });


            }

            for (int i = 0; i < teacherList.size(); i++) {
                teacherIdList.add(teacherList.get(i).getId());
                requestOvertimeAdapter.notifyDataSetChanged();
            }
            requestOvertimeAdapter.notifyDataSetChanged();


        }
    }

}
