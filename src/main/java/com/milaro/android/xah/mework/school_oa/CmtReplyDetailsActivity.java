/*
 * Shows one weekly comment, passed in as a serialized WeekCommentBean.DataBean, with its teacher,
 * student, creation time, content and the parent's reply if there is one. An int flag chosen by
 * the caller decides whether a button leading to WkCmtReplyActivity is offered. onCreate binds the
 * views, then calls initData, initView and initLstener in that order, because initView reads the
 * bean and flag that initData loads.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.WeekCommentBean;
import com.milaro.android.xah.mychildren.school_home_function.WkCmtReplyActivity;
import com.milaro.android.xah.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CmtReplyDetailsActivity extends AppCompatActivity {
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_create_time)
    TextView tv_create_time;
    @BindView(R.id.tv_studentname)
    TextView tv_studentname;
    @BindView(R.id.tv_teaname)
    TextView tv_teaname;
    @BindView(R.id.tv_reply_name)
    TextView tv_reply_name;
    @BindView(R.id.tv_reply_date)
    TextView tv_reply_date;
    @BindView(R.id.tv_reply_details)
    TextView tv_reply_details;
    @BindView(R.id.ll_body)
    LinearLayout ll_body;
    @BindView(R.id.rl_bottom)
    RelativeLayout rl_bottom;//去复评
    @BindView(R.id.rl_back)
    RelativeLayout rl_back;//返回


    WeekCommentBean.DataBean dataBean;
    Integer identity;

    /**
     * 点评我的（查看点评内容，未复评，跳转复评、已复评跳转到本地）
     *
     * @param activity
     */
    public static void start(Activity activity, WeekCommentBean.DataBean dataBean, int identity) {
        // The flag is stored under the key "position", which initData reads back.
        Intent intent = new Intent(activity, CmtReplyDetailsActivity.class);
        intent.putExtra("position", identity);
        Bundle bd = new Bundle();
        bd.putSerializable("dataBean", dataBean);
        intent.putExtras(bd);
        activity.startActivity(intent);
    }

    public CmtReplyDetailsActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekcmt_details);
        // Binding has to happen before initView touches any @BindView field.
        ButterKnife.bind(this);
        initData();
        initView();
        initLstener();
    }


    public void initData() {
        dataBean = (WeekCommentBean.DataBean) getIntent().getSerializableExtra("dataBean");
        // identity works as a mode flag, not a list index. 1 opens the view that can offer a
        // reply, and any other value is read-only. -1 means the extra was missing.
        identity = getIntent().getIntExtra("position", -1);
        if (dataBean == null || identity == -1) {
            ToastUtil.getInstance().show("点评信息异常");
            finish();
        }
    }

    public void initView() {
        tv_teaname.setText(dataBean.getTeacher_name());
        // create_time is taken as milliseconds since the epoch and printed with dtf's "yyyy-MM-dd
        // HH:mm:ss" pattern.
        tv_create_time.setText(dtf.format(new Date(dataBean.getCreate_time())));
        tv_content.setText(dataBean.getContent());
        tv_studentname.setText(dataBean.getStudent_name());

        // Reply fields are filled only when a reply exists. The replier is labelled as the
        // student's name followed by "家长".
        if (!TextUtils.isEmpty(dataBean.getReply())) {
            tv_reply_name.setText(dataBean.getStudent_name() + "家长");
            tv_reply_date.setText(dtf.format(new Date(dataBean.getReply_time())));
            tv_reply_details.setText(dataBean.getReply());
        }


        // In mode 1, an existing reply shows the details and hides the button, and no reply does
        // the reverse. In every other mode the button stays hidden.
        if (identity == 1) {//未复评（复评入口）
            if (!TextUtils.isEmpty(dataBean.getReply())) {//已有复评
                ll_body.setVisibility(View.VISIBLE);
                rl_bottom.setVisibility(View.GONE);
            } else {//无复评
                ll_body.setVisibility(View.GONE);//隐藏复评详情
                rl_bottom.setVisibility(View.VISIBLE);
            }
        } else {//已复评（不可点击复评）
            if (!TextUtils.isEmpty(dataBean.getReply())) {//已有复评
                ll_body.setVisibility(View.VISIBLE);//显示复评详情
            } else {//无复评
                ll_body.setVisibility(View.GONE);//隐藏复评详情
            }
            rl_bottom.setVisibility(View.GONE);//隐藏去复评
        }
    }

    public void initLstener() {
        //返回按钮
        rl_back.setOnClickListener((v) -> finish());
        //去复评
        rl_bottom.setOnClickListener((v) -> {
            // Opens the reply screen with the comment's id and closes this one, so Back from the
            // reply screen does not return to it.
            WkCmtReplyActivity.start(this, dataBean.getId());
            finish();
        });

    }


    /**
     * Field initializers run during construction, so this formatter is ready before onCreate calls
     * initView.
     */
    SimpleDateFormat dtf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
