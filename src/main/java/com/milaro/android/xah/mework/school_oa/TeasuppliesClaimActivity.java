/*
 * Collects a teaching-supplies claim and submits it for approval. The teacher id and name arrive
 * as intent extras. The user picks approvers in another screen, whose result fills teacherList and
 * the parallel teacherIdList, and adds or deletes goods rows inside ll_content. On submit,
 * btnStudaySubmit checks the approver and the address, then calls traversalView to rebuild
 * goodsDetails and set isChick. It sends the claim through HttpManage only when isChick is still
 * 0, and it closes the screen on status 200000.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
 *
 * 说明:
 *      教学耗材领用
 */
public class TeasuppliesClaimActivity extends AppCompatActivity {

    private RelativeLayout rl_back;
    private LinearLayout btn_add_detail;
    private LinearLayout ll_content;
    private Button mBtnSubmitStuday;
    /**
     * Horizontal strip of chosen approvers; onActivityResult creates its adapter and layout
     * manager on the first picker result.
     */
    RecyclerView vr_userStudy_list ;
    private ImageView iv_addUserStudy_Img;
    /**
     * Holds the ids of teacherList in the same order. Both lists are cleared, refilled and trimmed
     * at the same position together, so index i refers to the same approver in each.
     */
    ArrayList<Integer> teacherIdList = new ArrayList<>();
    List<TeaCherInfoBean.DataBean> teacherList = new ArrayList<>();
    RequestOvertimeAdapter requestOvertimeAdapter;
    private EditText et_Use_Address;
    private String teacher_id;
    private int count;
    private String teacher_name;
    /**
     * Rebuilt by traversalView on every submit attempt. Rows are joined by ";" with no trailing
     * separator, for example two rows A/1 and B/2 give "物品名称|A,物品数量|1;物品名称|B,物品数量|2".
     */
    StringBuffer  goodsDetails = new StringBuffer();
    /**
     * Outcome of the last traversalView run: 0 means every row is filled, 1 means there are no
     * rows, and 2 means a row has an empty field.
     */
    int isChick = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teasupplies_claim);
        initView();
        initData();
        initListener();
    }

    /**
     * Both extras are strings that initData reads back and btnStudaySubmit sends unchanged with
     * the claim.
     */
    public static void start(Activity act,String tid,String teacher_name) {
        Intent intent = new Intent(act, TeasuppliesClaimActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("teacher_name", teacher_name);
        act.startActivity(intent);
    }



    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        btn_add_detail = (LinearLayout) findViewById(R.id.btn_add_detail);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        mBtnSubmitStuday = (Button) findViewById(R.id.btn_submit_studay);
        iv_addUserStudy_Img = (ImageView) findViewById(R.id.iv_addUserStudy_Img);
        vr_userStudy_list = (RecyclerView) findViewById(R.id.vr_userStudy_list);
        et_Use_Address = findViewById(R.id.et_Use_Address);
    }

    public void initData() {
        try {
            teacher_id = getIntent().getStringExtra("tid");
            teacher_name = getIntent().getStringExtra("teacher_name");
        }
        catch(Exception e){
            ToastUtil.getInstance().show("老师信息异常");
            finish();
        }
    }

    public void initListener() {
        rl_back.setOnClickListener(v -> {
            finish();
        });

        // Opens the approver picker with the ids chosen so far. onActivityResult acts only on
        // result code 2, replacing the chosen approvers.
        iv_addUserStudy_Img.setOnClickListener(v -> {
            MeEaWkSendActivity.start(TeasuppliesClaimActivity.this,teacherIdList);
        });

        btn_add_detail.setOnClickListener(v -> {
            // Each tap inflates a new name and quantity row and appends it to ll_content.
            // traversalView later reads the rows in this order.
            View view = LayoutInflater.from(TeasuppliesClaimActivity.this).inflate(R.layout.activity_add_detail, null);
            TextView textView = view.findViewById(R.id.tv_delete);
            textView.setOnClickListener(v1 -> {
                new CommonDialog(TeasuppliesClaimActivity.this).builder()
                        .setTitle("提示")
                        .setContentMsg("确认删除吗?")
                        .setPositiveBtn("确认", view11 -> ll_content.removeView(view))
                        .setNegativeBtn("取消", view12 -> {

                        })
                        .show();
            });
           count++;
            ll_content.addView(view);

        });

        mBtnSubmitStuday.setOnClickListener(v -> {
            btnStudaySubmit();
        });
    }

    /**
     * 提交审核
     */
    public void btnStudaySubmit() {

        if(teacherList.size() == 0){
            ToastUtil.getInstance().show("请选择审批人");
            return;
        }

        // Only the first chosen approver is sent, even when the strip shows several.
        String approver = teacherList.get(0).getTeacher_name();

        int approver_id = teacherList.get(0).getId();

        String approval_type = "teachingGoods";    //默认

        String studyUseAddress = et_Use_Address.getText().toString();

        // An empty address stops the submit with a toast, but whitespace-only text passes this
        // check.
        if (studyUseAddress == null || "".equals(studyUseAddress) ) {
            ToastUtil.getInstance().show("请填写使用地点");

        }else{
            // Rebuilds goodsDetails and sets isChick, so both must be read after this call and before
            // sending.
            traversalView(ll_content);

            if(isChick == 1){
                ToastUtil.getInstance().show("请添加明细");
                // traversalView never resets isChick to 0 itself, so it is cleared here. Without
                // this, a later, fully filled form would still be rejected.
                isChick = 0;
                return;
            }
            if(isChick == 2){
                ToastUtil.getInstance().show("请填写明细内容");
                isChick = 0;
                return;
            }

           // Sends the first approver, the fixed type, the address, the rebuilt details and the
           // teacher's own id and name. A success status clears the form and closes the screen;
           // any other status only shows an error toast.
           HttpManage.addTeasuppliesClaimSubmit(TeasuppliesClaimActivity.this, approver, approver_id, approval_type, studyUseAddress, goodsDetails.toString(), teacher_id,teacher_name, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    ResultBean resultBean = new Gson().fromJson(info.getRetDetail(), ResultBean.class);
                    if (resultBean.getStatus().equals("200000")) {
                        ToastUtil.getInstance().show("提交成功，请等待审核...");
                        et_Use_Address.setText("");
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
    }

    /**
     * 遍历view
     * @param layout
     */
    public void traversalView(LinearLayout layout){
        //获取子view的数量
        int count = layout.getChildCount();

        String content = "" ;

        // Emptied first so a repeated submit does not append to the previous attempt's details.
        goodsDetails.setLength(0);

        //遍历linearlayout
        if(count == 0){
            isChick = 1;
        }else{
            for (int i=0;i<count;i++){
                View childView = layout.getChildAt(i);
                EditText btn_goods_name = (EditText) childView.findViewById(R.id.btn_goods_name);
                EditText btn_goods_num = (EditText) childView.findViewById(R.id.btn_goods_num);
                String goodsName = btn_goods_name.getText().toString();
                String goodsNum = btn_goods_num.getText().toString();
                // Stops at the first row with an empty name or quantity. goodsDetails then holds only
                // the earlier rows, but isChick 2 keeps it from being sent.
                if(goodsName.equals("") || goodsNum.equals("")){
                    isChick=2;
                    return ;
                }
                else {
                     // For example, name "纸" and quantity "5" give "物品名称|纸,物品数量|5;".
                     content = "物品名称"+"|"+goodsName +","+ "物品数量"+"|"+goodsNum+";";
                    // On the last row, only the text before its ";" is appended, so the result has
                    // no trailing separator.
                    if(i+1 == count){
                        String[] rows = content.split(";");
                        goodsDetails.append(rows[0]);
                        break;
                    }
                    goodsDetails.append(content);
                }
            }
        }
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == 2){
            teacherIdList.clear();
            teacherList.clear();
            // The picker's list replaces the previous selection entirely; the loop below rebuilds
            // the ids from it.
            teacherList.addAll((List<TeaCherInfoBean.DataBean>) data.getSerializableExtra("teacherList"));

            // The adapter is built once around the teacherList instance. Later results refill that
            // same list, so notifying the adapter is enough.
            if(requestOvertimeAdapter == null){
                requestOvertimeAdapter  = new RequestOvertimeAdapter(this,teacherList);
                LinearLayoutManager llManager = new LinearLayoutManager(this);
                llManager.setOrientation(RecyclerView.HORIZONTAL);
                vr_userStudy_list.setLayoutManager(llManager);
                vr_userStudy_list.setAdapter(requestOvertimeAdapter);
                requestOvertimeAdapter.setItemClickListener(position -> {
                    // Removes the same position from both lists to keep them aligned.
                    teacherList.remove(position);
                    teacherIdList.remove(position);
                    requestOvertimeAdapter.notifyDataSetChanged();
                });
            }

            // Ids are appended in teacherList order, matching the alignment the removal listener
            // relies on.
            for (int i = 0; i < teacherList.size(); i++) {
                teacherIdList.add(teacherList.get(i).getId());
            }
            requestOvertimeAdapter.notifyDataSetChanged();
        }
    }

}
