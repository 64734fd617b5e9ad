/*
 * Lets a parent write a letter to the principal. It is opened from the mailbox screen with a
 * school id, a student id and a student name; if any of them is missing or blank, it closes at
 * once. On send, it posts the text together with the phone number of the current user. When the
 * server answers with status "200000", it closes and returns to the mailbox, which reloads when it
 * resumes.
 */
package com.milaro.android.xah.mework.extended_application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.PrincipalEmailBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.PreferenceManager;
import com.milaro.android.xah.utils.ToastUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;

/**
 * 写信给校长
 */
public class WriteEmailActivity extends AppCompatActivity {

    /**
     * Values filled from the intent extras by initDatas and sent with every letter.
     */
    String schoolId;
    Integer studentId;
    String studentName;

    /**
     * View fields that ButterKnife.bind fills in onCreate; they are null until then.
     */
    @BindView(R.id.et_problem)
    EditText et_problem;
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;

    public static void start(Activity activity,String schoolId,Integer studentId,String studentName){
        Intent intent = new Intent(activity,WriteEmailActivity.class);
        intent.putExtra("schoolId",schoolId);
        // The id is an Integer that initDatas reads back with getIntExtra, where -1 marks a
        // missing value.
        intent.putExtra("studentId",studentId);
        intent.putExtra("studentName",studentName);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_mail);
        // Binding has to follow setContentView, because it looks the views up in the layout that
        // was just set.
        ButterKnife.bind(this);
        initDatas();
        initListener();
    }

    /**
     * 初始化数据
     */
    public void initDatas(){
        schoolId = getIntent().getStringExtra("schoolId");
        studentId = getIntent().getIntExtra("studentId",-1);
        studentName = getIntent().getStringExtra("studentName");
        // Any missing extra ends the screen before a letter can be sent.
        if(studentId == -1 || schoolId == null || "".equals(schoolId.trim()) || studentName == null || "".equals(studentName.trim())) {
            ToastUtil.getInstance().show("信息异常");
            finish();
        }
    }

    /**
     * 初始化监听器
     */
    public void initListener(){

        btn_send.setOnClickListener(v -> sendPrincipalEmail());
        rl_back.setOnClickListener(v -> finish());
    }

    /**
     * 发送校长信箱
     */
    public void sendPrincipalEmail(){
        // Blank input stops here, so no request is made.
        String problem = et_problem.getText().toString();
        if(problem == null || "".equals(problem.trim())){
            ToastUtil.getInstance().show("请输入需要发送的内容");
            return;
        }
        //家长id
        String parent_id = null;
        //家长电话
        String parent_phone = PreferenceManager.getInstance().getCurrentUsername();
        HttpManage.addPrincipalEmail(this,problem,schoolId,studentId,studentName,parent_id,parent_phone, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Gson gson = new Gson();
                PrincipalEmailBean  data = gson.fromJson(info.getRetDetail(), PrincipalEmailBean.class);
                // Any status other than "200000" keeps the typed text so the user can try again.
                if("200000".equals(data.getStatus())) {
                    et_problem.setText("");
                    ToastUtil.getInstance().show("提交成功！");
                    finish();
                } else {
                    ToastUtil.getInstance().show("提交失败！");
                }
            }
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常，提交信息失败");
            }
        });
    }
}
