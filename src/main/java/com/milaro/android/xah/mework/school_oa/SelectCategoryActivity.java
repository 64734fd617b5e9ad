/*
 * A menu screen that passes the teacher id and name it was started with to one of five request
 * screens: overtime, bus, teaching supplies, stencil or printing paper. onCreate finds the views,
 * reads the extras and then attaches listeners, in that order, because the listeners use both the
 * views and the id and name. Each choice closes this menu after launching its screen.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.milaro.android.xah.R;
import com.milaro.android.xah.utils.ToastUtil;

/**
 * description1:选择办公事务去申领的页面
 */
public class SelectCategoryActivity extends AppCompatActivity {
    //    区域一 控件
    private LinearLayout rt_overtime;//加班申请按钮
    private RelativeLayout rl_back;//返回按钮
    private LinearLayout rt_schoolbus;//用车申领
    private LinearLayout rt_realia;//实物申领
    private LinearLayout rt_copy;//蜡纸刻版申领
    private LinearLayout rt_typingpaperp;//打印纸申领
    //    区域二 变量
    private String teacher_id;//老师id
    private String teacher_name;//申请人姓名

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_category);
        // initListener must run after initView, or the listeners would be set on views that have
        // not been looked up.
        initView();
        initData();
        initListener();
    }

    /**
     * 启动本页面
     */
    public static void start(Activity activity, String teacher_id, String teacher_name) {
        // Uses the same "tid" and "teacher_name" keys that the request screens read back.
        Intent intent = new Intent(activity, SelectCategoryActivity.class);
        intent.putExtra("tid", teacher_id);
        intent.putExtra("teacher_name", teacher_name);
        activity.startActivity(intent);
    }

    public void initView() {
        rl_back = findViewById(R.id.rl_back);
        rt_overtime = findViewById(R.id.rt_overtime);
        rt_schoolbus = findViewById(R.id.rt_schoolbus);
        rt_realia = findViewById(R.id.rt_realia);
        rt_copy = findViewById(R.id.rt_copy);
        rt_typingpaperp = findViewById(R.id.rt_typingpaper);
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

//    region 监听事件

    public void initListener() {
        rl_back.setOnClickListener(v -> {//返回
            finish();
        });
        rt_overtime.setOnClickListener(v -> {//申请加班
            // Finishing right after the launch means pressing back on the request screen skips
            // this menu.
            RequestOvertimeActivity.start(this,teacher_id,teacher_name);
            finish();
        });

        rt_schoolbus.setOnClickListener(v -> {//用车申领
            SchoolbusClaimActivity.start(this,teacher_id,teacher_name);
            finish();
        });

        rt_realia.setOnClickListener(v -> {//教学用品
            TeasuppliesClaimActivity.start(this,teacher_id,teacher_name);
            finish();
        });

        rt_copy.setOnClickListener(v -> {//蜡纸（版）
            StencilClaimActivity.start(this,teacher_id,teacher_name);
            finish();
        });

        rt_typingpaperp.setOnClickListener(v -> {//打印纸
            PrintpaperClaimActivity.start(this,teacher_id,teacher_name);
            finish();
        });
    }

}
