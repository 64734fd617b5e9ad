/*
 * Collects a request for copy or stencil paper and submits it for approval. The approver is picked
 * on MeEaWkSendActivity, and the chosen teachers come back through onActivityResult into
 * teacherList, which shows in a horizontal list; their ids are kept in teacherIdList at the same
 * indexes. The paper type and single/double-sided fields are filled only by tapping items in their
 * dialogs. btnStencilSubmit checks that an approver and all four fields are present, packs
 * quantity, type and sides into one detail string, and sends it with the first approver. On
 * success it clears the form and closes the screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.RequestOvertimeAdapter;
import com.milaro.android.xah.bean.ResultBean;
import com.milaro.android.xah.bean.TeaCherInfoBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.ToastUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 复印蜡纸领用申请
 */
public class StencilClaimActivity extends AppCompatActivity {
    private RelativeLayout rl_back;
    private ImageView iv_addUserStencil_Img;
    RecyclerView vr_userStencil_list;
    RequestOvertimeAdapter requestOvertimeAdapter;
    private Button mBtnSubmitStencil;
    /**
     * Ids of the chosen approvers, index-aligned with teacherList; rebuilt on each selection
     * result and handed back to the picker.
     */
    ArrayList<Integer> teacherIdList = new ArrayList<>();
    /**
     * Chosen approvers as shown by the adapter, which keeps a reference to this list; only element
     * 0 is used on submit.
     */
    List<TeaCherInfoBean.DataBean> teacherList = new ArrayList<>();
    private EditText et_stencil_content;
    private EditText et_stencil_number;
    TextView tv_IsChick_Type;//纸张类型
    TextView tv_IsChick_SingleAndDouble;//单面或双面

    String stnNumber;//纸张数量
    String stnType;//纸张类型
    String stnSingle;//单页或双页
    /**
     * Reused across submits; btnStencilSubmit empties it before appending, so a retry after a
     * failed request does not keep the previous text.
     */
    StringBuffer stringBuffer = new StringBuffer();
    private String teacher_id;
    private String teacher_name;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stencil_claim);
        initView();
        initData();
        initListener();
    }

    /**
     * Puts the id under "tid" and the name under "teacher_name", the keys initData reads; both are
     * sent with the claim.
     */
    public static void start(Activity activity, String teacher_id, String teacher_name) {
        Intent intent = new Intent(activity, StencilClaimActivity.class);
        intent.putExtra("tid", teacher_id);
        intent.putExtra("teacher_name", teacher_name);
        activity.startActivity(intent);
    }

    public void initData() {
        // If reading the extras throws, the screen shows a toast and closes instead of running
        // without teacher data.
        try {
            teacher_id = getIntent().getStringExtra("tid");
            teacher_name = getIntent().getStringExtra("teacher_name");
        } catch (Exception e) {
            ToastUtil.getInstance().show("老师信息异常");
            finish();
        }
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        iv_addUserStencil_Img = (ImageView) findViewById(R.id.iv_addUserStencil_Img);
        vr_userStencil_list = (RecyclerView) findViewById(R.id.vr_userStencil_list);
        mBtnSubmitStencil = findViewById(R.id.btn_submit_stencil);// 提交蜡纸审核
        et_stencil_content = findViewById(R.id.et_stencil_content);// 复印或蜡印内容
        et_stencil_number = findViewById(R.id.et_stencil_number);//数量
        tv_IsChick_Type = findViewById(R.id.tv_IsChick_Type);// 纸张类型
        tv_IsChick_SingleAndDouble = findViewById(R.id.tv_IsChick_SingleAndDouble);//单面或双面
    }


    public void initListener() {
        rl_back.setOnClickListener((view) -> {
            StencilClaimActivity.this.finish();
        });

        mBtnSubmitStencil.setOnClickListener((view) -> {
            btnStencilSubmit();
        });

        // 选择纸张类型
        tv_IsChick_Type.setOnClickListener((view) -> {
            String[] type = new String[]{"A4白纸", "A4粉纸", "A3白纸", "8开稿纸", "16开稿纸",};
            // Item 0 only looks preselected; the text view changes only when an item is tapped, so
            // closing the dialog without a tap leaves it empty and submit rejects it.
            new AlertDialog.Builder(StencilClaimActivity.this)
                    .setTitle("请选择纸张类型")
                    .setSingleChoiceItems(type, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tv_IsChick_Type.setText(type[which]);
                            dialog.dismiss();
                        }
                    }).show();
        });

        //单面或双面
        tv_IsChick_SingleAndDouble.setOnClickListener((view) -> {
            String[] type = new String[]{"单面", "双面"};
            new AlertDialog.Builder(StencilClaimActivity.this)
                    .setTitle("请选择单面或双面")
                    .setSingleChoiceItems(type, 0, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            tv_IsChick_SingleAndDouble.setText(type[which]);
                            dialog.dismiss();
                        }
                    }).show();
        });

        // 选择审批人
        iv_addUserStencil_Img.setOnClickListener((view) -> {
            // Opens the approver picker with the ids already chosen; its answer arrives in
            // onActivityResult.
            MeEaWkSendActivity.start(StencilClaimActivity.this, teacherIdList);
        });
    }

    public void btnStencilSubmit() {
        // Checks teacherList rather than teacherIdList because get(0) below reads from it.
        if (teacherList.size() == 0) {
            ToastUtil.getInstance().show("请选择审批人");
            return;
        }
        String approver, approval_type, stencilContent, stencilNumber, stencilType, stencilSingle;
        int approver_id;
        // Only the first selected approver is sent, even when several were picked.
        approver = teacherList.get(0).getTeacher_name();//审批人
        approver_id = teacherList.get(0).getId();//审批人ID
        approval_type = "copyPaper";//审批类型
        stencilContent = et_stencil_content.getText().toString();//复印或蜡印内容
        stencilNumber = et_stencil_number.getText().toString();//纸张数量
        stencilType = tv_IsChick_Type.getText().toString();//纸张类型（A4白纸、A4粉纸、A3白纸、8开稿纸、16开稿纸）
        stencilSingle = tv_IsChick_SingleAndDouble.getText().toString();//单页或双页（单面或双面）
        // Fields are checked in this order, and the first empty one stops the submit with its own
        // toast; nothing is sent until all of them pass.
        if (stencilContent == null || "".equals(stencilContent)) {

            ToastUtil.getInstance().show("请填写复印或油印内容");
            return;
        }

        if (stencilNumber == null || "".equals(stencilNumber)) {

            ToastUtil.getInstance().show("请填写数量");
            return;
        }

        if (stencilType == null || "".equals(stencilType)) {

            ToastUtil.getInstance().show("请选择纸张类型");
            return;
        }

        if (stencilSingle == null || "".equals(stencilSingle)) {

            ToastUtil.getInstance().show("请选择单面或双面");
            return;
        }
        // The detail string is label|value pairs joined by commas; e.g. quantity 50, A4白纸 and 双面
        // give "数量(张)|50,纸张类型|A4白纸,单面或双面|双面". The content goes as a separate argument.
        stnNumber = "数量(张)|" + stencilNumber + ",";//纸张数量
        stnType = "纸张类型|" + stencilType + ",";//纸张类型
        stnSingle = "单面或双面|" + stencilSingle;//单页或双面
        stringBuffer.setLength(0);
        stringBuffer.append(stnNumber);
        stringBuffer.append(stnType);
        stringBuffer.append(stnSingle);
        //提交
        HttpManage.addStencilClaimSubmit(StencilClaimActivity.this, approver, approver_id, approval_type, stencilContent, stringBuffer.toString(), teacher_id, teacher_name, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                ResultBean resultBean = new Gson().fromJson(info.getRetDetail(), ResultBean.class);
                // Only a status equal to "200000" counts as success; any other status keeps the
                // form filled so the user can submit again.
                if (resultBean.getStatus().equals("200000")) {
                    ToastUtil.getInstance().show("提交成功，请等待审核...");
                    // Resets the form and both approver lists before closing.
                    et_stencil_content.setText("");
                    et_stencil_number.setText("");
                    tv_IsChick_Type.setText("");
                    tv_IsChick_SingleAndDouble.setText("");
                    teacherIdList.clear();
                    teacherList.clear();
                    // Null when no approver result has arrived, since the adapter is only created
                    // in onActivityResult.
                    if (requestOvertimeAdapter != null) {
                        requestOvertimeAdapter.notifyDataSetChanged();
                    }
                    StencilClaimActivity.this.finish();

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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 carries a selection; any other result leaves the current approvers
        // untouched.
        if (resultCode == 2) {
            teacherIdList.clear();//清空人只保存list中的ID，然后根据单个删除清空
            teacherList.clear();//清空人员展示list
            // Clearing both lists first makes the new selection replace the old one rather than
            // add to it.
            teacherList.addAll((List<TeaCherInfoBean.DataBean>) data.getSerializableExtra("teacherList"));
            // The adapter and horizontal layout are set up on the first selection only; later
            // results just refill the shared list.
            if (requestOvertimeAdapter == null) {
                requestOvertimeAdapter = new RequestOvertimeAdapter(StencilClaimActivity.this, teacherList);
                LinearLayoutManager llManager = new LinearLayoutManager(StencilClaimActivity.this);
                llManager.setOrientation(LinearLayoutManager.HORIZONTAL);

                vr_userStencil_list.setLayoutManager(llManager);
                vr_userStencil_list.setAdapter(requestOvertimeAdapter);
                requestOvertimeAdapter.setItemClickListener(position -> {
                    // Removes from both lists at the same index so they stay aligned.
                    teacherList.remove(position);
                    teacherIdList.remove(position);
                    requestOvertimeAdapter.notifyDataSetChanged();
                });
            }
            // Rebuilds the ids in teacherList order, so index i in both lists is the same teacher;
            // e.g. beans with ids 7 and 9 give teacherIdList [7, 9].
            for (int i = 0; i < teacherList.size(); i++) {
                teacherIdList.add(teacherList.get(i).getId());
            }
            requestOvertimeAdapter.notifyDataSetChanged();
        }
    }
}
