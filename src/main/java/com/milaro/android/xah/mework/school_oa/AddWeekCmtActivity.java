/*
 * Lets a teacher write a comment about one student and send it to the server. The teacher id comes
 * from the launching Intent, and a student list comes back from SelectStuActivity through
 * onActivityResult. On submit, the text is checked, the first selected student is taken, and
 * HttpManage.AddWeekComment is called; status 200000 clears the form and closes the screen. A
 * TextWatcher keeps a character counter current and warns as the text nears 100 characters.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.AddWeekCmtResultBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.ToastUtil;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

public class AddWeekCmtActivity extends AppCompatActivity {
    private RelativeLayout rl_back;
    private RelativeLayout rl_sel_send;
    EditText et_content;
    Button btn_affirm;
    TextView tv_selcount;
    Integer tid;

    TextView tv_cmt_count;

    ArrayList<Integer> selIds=new ArrayList<>();
    private Toast hintToast;

    /**
     * Callers pass the teacher id as the "tid" extra, which initData reads back.
     */
    public static void  start(Activity activity, Integer tid) {
        Intent intent  = new Intent(activity, AddWeekCmtActivity.class);
        intent.putExtra("tid", tid);
        activity.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before initView, so a missing id calls finish before any view is looked
        // up; initListener must follow initView because it sets listeners on the views found
        // there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oa_addcmt);
        initData();
        initView();
        initListener();
    }
    public void initView(){
        rl_back=(RelativeLayout)findViewById(R.id.rl_back);
        rl_sel_send=(RelativeLayout)findViewById(R.id.rl_sel_send);
        et_content=(EditText)findViewById(R.id.et_content);
        btn_affirm=(Button)findViewById(R.id.btn_affirm);
        tv_selcount=(TextView)findViewById(R.id.tv_selcount);
        tv_cmt_count=(TextView)findViewById(R.id.tv_cmt_count);
    }
    public void initData(){
        // A missing extra yields the default -1, which is treated as bad teacher data.
        tid=getIntent().getIntExtra("tid",-1);
        if(tid==-1){
            ToastUtil.getInstance().show("老师信息异常");
            finish();
            return;
        }
    }

    public void initListener(){
        rl_back.setOnClickListener(view -> finish());

        // The current selection and teacher id are handed over so the picker can show what is
        // already chosen.
        rl_sel_send.setOnClickListener(view -> SelectStuActivity.start(this,selIds,tid));

        btn_affirm.setOnClickListener(view -> submitWeekComment());
        et_content.addTextChangedListener(ContentTextWatcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 carries a selection, read from the "selClassList" extra; other codes
        // keep the previous selIds.
        if(resultCode==2){
             selIds = data.getIntegerArrayListExtra("selClassList");
            if(selIds.size()>0){
                tv_selcount.setText("已选中"+selIds.size()+"个学生");
            }else{
                tv_selcount.setText("请选择");
            }
        }
    }

    public void submitWeekComment(){
        String  content=et_content.getText().toString();
        // The trimmed text is checked only for emptiness, so input made only of spaces is rejected
        // while the text actually sent keeps its spaces.
        if(content==null||"".equals(content.trim())){
            ToastUtil.getInstance().show("请输入评论内容");
            return;
        }
        if(selIds.size()==0){
            ToastUtil.getInstance().show("请选择评论的对象");
            return;
        }
        //只支持一对一写评论
        Integer student_id = selIds.get(0);
        // The untrimmed content goes out with the teacher id and a single student id.
        HttpManage.AddWeekComment(this, content, tid, student_id, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                AddWeekCmtResultBean addWeekCmtResultBean = new Gson().fromJson(info.getRetDetail(), AddWeekCmtResultBean.class);
                // Only status 200000 counts as success; any other status leaves the form as it is
                // and shows no message.
                if (addWeekCmtResultBean.getStatus() == 200000) {
                    et_content.setText("");
                    selIds.clear();
                    tv_selcount.setText("");

                    ToastUtil.getInstance().show("提交成功！");
                    finish();
                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常,评论提交失败");
            }
        });
    }

    private TextWatcher ContentTextWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int textLength = s.toString().length();
            // Shows the current length against 100, e.g. 42 characters gives "42/100".
            tv_cmt_count.setText(textLength+"/100");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The warning starts once the text reaches 99 characters, one short of the limit shown
            // in the counter.
            if (s.toString().length()>98){
                // The toast is built once and then shown again, so repeated edits reuse the same
                // toast instead of making a new one each time.
                if (hintToast == null) {
                    hintToast = Toast.makeText(AddWeekCmtActivity.this, "评论内容长度请不要超过100个字", Toast.LENGTH_SHORT);
                    hintToast.setGravity(Gravity.CENTER, 0, 0);
                    hintToast.show();
                } else {
                    hintToast.show();
                }
            }
        }
    };
}
