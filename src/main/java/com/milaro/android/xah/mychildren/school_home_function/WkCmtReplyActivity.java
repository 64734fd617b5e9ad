/*
 * Lets the user type a reply for the comment whose integer id arrives in the launching Intent, and
 * sends it to the server. The static start method stores the id under "cmtId". onCreate binds the
 * views, reads that id (closing the screen when it is absent), then wires the back and send
 * buttons. Sending rejects blank text, calls HttpManage.addWeekCommentReply, parses the JSON reply
 * with Gson, and on status 200000 clears the input, shows a toast and closes.
 */
package com.milaro.android.xah.mychildren.school_home_function;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.AddWeekCmtResultBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.ToastUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;

public class WkCmtReplyActivity extends AppCompatActivity {

    /**
     * Set only in initData from the "cmtId" extra; it holds -1 when the extra is missing.
     */
    Integer cmtId;

    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.btn_send)
    Button btn_send;
    @BindView(R.id.et_content)
    TextView et_content;

    /**
     * The id goes under the same "cmtId" key that initData reads, so -1 must not be used as a real
     * id.
     */
    public static void start(Activity context,int id) {
        Intent starter = new Intent(context, WkCmtReplyActivity.class);
        starter.putExtra("cmtId", id);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wkcmt_reply);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        initView();
        initData();
        initListener();
    }

    public void initView() {

    }

    public void initData() {
        // Defaults to -1 when no extra was passed; comparing the Integer with -1 unboxes it.
        cmtId = getIntent().getIntExtra("cmtId",-1);
        if(cmtId==-1){
            ToastUtil.getInstance().show("点评信息异常");
            // finish() only schedules closing, so onCreate still continues into initListener after
            // this return.
            finish();
            return;
        }
    }

    public void initListener() {
        rl_back.setOnClickListener(v -> {
            finish();
        });
        btn_send.setOnClickListener(v -> {
            submitReply();
        });
    }

    /**
     * 提交回复
     */
    public void submitReply(){
        String content = et_content.getText().toString();
        // Whitespace-only input counts as empty: "  " trims to "", shows the prompt and sends no
        // request.
        if(content==null||"".equals(content.trim())){
            ToastUtil.getInstance().show("请输入点评信息");
            return;
        }
        HttpManage.addWeekCommentReply(this, content, cmtId, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                Gson gson = new Gson();
                // getRetDetail supplies the response body text that Gson maps onto the result
                // bean.
                AddWeekCmtResultBean result = gson.fromJson(info.getRetDetail(),AddWeekCmtResultBean.class);
                if(result!=null){
                    // Only status 200000 counts as success; a null result or any other status
                    // gives no feedback and leaves the screen open.
                    if(result.getStatus()==200000){
                        et_content.setText("");
                        ToastUtil.getInstance().show("评论提交成功！");
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Any transport failure ends here, and the typed text is kept so the user can
                // retry.
                ToastUtil.getInstance().show("网络异常，评论提交失败");
            }
        });
    }
}
