/*
 * Lists a teacher's work items for today, either pending or finished, in pages loaded into an
 * XRecyclerView. Pull-to-refresh, each return to the screen and each tab switch reload page 1;
 * scrolling to the end loads the next page. loadWorkInfos tags each page-1 load with a new
 * loadGeneration so that responses from an older load are dropped. Tapping an item opens its
 * details with the current tab state and the teacher's info.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.TodayWorkListAdapter;
import com.milaro.android.xah.bean.TodayWorksBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 说明:
 *      1、教师今日工作安排主页面
 */
public class TodayMyWorkActivity extends AppCompatActivity {

    //定义返回按钮
    private ImageView iv_finish;

    //定义再行，已处理按钮
    private TextView tv_pending;
    private TextView tv_processed;

    //定义列表布局
    private XRecyclerView rv_work_list;

    //定义教师信息
    private String schoolId;
    private String teacherName;
    private Integer teacher_id;

    //定义工作信息
    private List<TodayWorksBean.DataBean> worksList =  new ArrayList<>();
    private TodayWorkListAdapter workListAdapter;
    /**
     * Feedback id of the last tapped item, passed on to the details screen.
     */
    private Integer feedbackId = 1;

    //定义当前展示状态（0：未完成，1：已完成）
    private Integer is_finished = 0;

    //定义当前页码
    private Integer pageIndex;

    //定义当前加载批次（每次从第1页加载时递增）
    private int loadGeneration = 0;

    //跳转静态方法
    public static void start(Activity act,String schoolId, String teacherId, String teacherName) {
        Intent intent = new Intent(act, TodayMyWorkActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("teacherId", teacherId);
        intent.putExtra("teacherName", teacherName);
        act.startActivity(intent);
        // The teacher id travels as a string and initData parses it to an Integer.
        act.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_my_work);
        initView();
        initData();
        initListener();
    }

    /**
     * 初始化控件
     */
    public void initView(){
        rv_work_list = findViewById(R.id.rv_work_list);
        tv_pending = findViewById(R.id.tv_pending);
        tv_processed = findViewById(R.id.tv_processed);
        iv_finish = findViewById(R.id.iv_finish);

        //复用方法初始化列表加载和更多动画
        XRecyclerViewTool.initLoadAndMore(this, rv_work_list, "拼命加载中...", "加载完毕...");

        rv_work_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Restarting at page 1 also starts a new load generation in loadWorkInfos.
                pageIndex = 1;
                loadWorkInfos();
                // The pull-down indicator stops as soon as loadWorkInfos returns, whether or not
                // its callback has run yet.
                rv_work_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // A failed load-more steps pageIndex back in onFailure, so the next attempt asks
                // for the same page again.
                pageIndex++;
                loadWorkInfos();
                rv_work_list.loadMoreComplete();
            }
        });

    }

    /**
     * 初始化数据
     */
    public void initData(){
        schoolId = getIntent().getStringExtra("schoolId");
        teacherName = getIntent().getStringExtra("teacherName");
        try {
            // A missing or non-numeric teacherId makes parseInt throw, so the screen shows a toast
            // and closes.
            teacher_id = Integer.parseInt(getIntent().getStringExtra("teacherId"));
        }
        catch(Exception e){
            ToastUtil.getInstance().show("老师信息异常");
            finish();
        }
    }

    /**
     * 页面跳转至此会回调
     */
    @Override
    protected void onResume() {
        super.onResume();
        // refresh() triggers onRefresh, so returning from the details screen reloads page 1 for
        // the current tab.
        rv_work_list.refresh();
    }

    /**
     * 初始化事件
     */
    public void initListener(){

        iv_finish.setOnClickListener(view -> {
            finish();
        });

        tv_pending.setOnClickListener(view -> {
            setShowBackground(tv_pending);
            setHideBackground(tv_processed);
            // The filter changes before the refresh, so the page-1 request already asks for the
            // selected tab and clears the old tab's items when it answers.
            is_finished = 0;
            rv_work_list.refresh();
        });

        tv_processed.setOnClickListener(view -> {
            setShowBackground(tv_processed);
            setHideBackground(tv_pending);
            is_finished = 1;
            rv_work_list.refresh();
        });

        rv_work_list.setLayoutManager(new LinearLayoutManager(this));
        workListAdapter = new TodayWorkListAdapter(this,worksList);
        rv_work_list.setAdapter(workListAdapter);

        // position indexes worksList, the same list instance the adapter shows, so it points at
        // the tapped item.
        workListAdapter.setOnClickListener(position -> {
            TodayWorksBean.DataBean dataBean = worksList.get(position);
            feedbackId = dataBean.getFeedbackId();
            TodayWorksDetailsActivity.start(TodayMyWorkActivity.this,feedbackId,teacherName,is_finished,teacher_id);
        });

    }

    /**
     * 设置背景显示
     * @param tv_showBackground
     */
    public void setShowBackground(TextView tv_showBackground){
        tv_showBackground.setTextColor(Color.parseColor("#ffffff"));
        tv_showBackground.setBackgroundResource(R.drawable.bg_border_bottom);
    }

    /**
     * 设置背景隐藏
     * @param tv_hideBackground
     */
    public void setHideBackground(TextView tv_hideBackground){
        tv_hideBackground.setTextColor(Color.parseColor("#b4c2fa"));
        tv_hideBackground.setBackgroundResource(0);
    }

    /**
     * 网络请求工作信息
     */
    public void loadWorkInfos(){
        //网络请求区域
        final int requestPage = pageIndex;
        // Each page-1 load starts a new generation. For example, if a refresh (generation 1) is
        // followed by a tab switch (generation 2), a late reply to generation 1 is ignored in
        // onSuccess.
        if(requestPage == 1){
            loadGeneration++;
        }
        final int requestGeneration = loadGeneration;
        HttpManage.getTeacherTodayWork(this, pageIndex, is_finished, teacher_id, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if(requestGeneration != loadGeneration){
                    return;
                }
                if(requestPage == 1){
                    // The list is cleared only when page 1 answers, so the old items stay visible
                    // until new data arrives.
                    worksList.clear();
                }
                TodayWorksBean todayWorksBean = new Gson().fromJson(info.getRetDetail(),TodayWorksBean.class);
                if(todayWorksBean.getResults() == null || todayWorksBean.getResults().size() == 0){
                    ToastUtil.getInstance().show("暂无更多数据");
                    if(workListAdapter != null){
                        // Even with no results the adapter is notified, because a page-1 reply has
                        // just emptied the list.
                        workListAdapter.notifyDataSetChanged();
                    }
                }else{
                    worksList.addAll(todayWorksBean.getResults());
                    if(workListAdapter != null){
                        workListAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Toast.makeText(TodayMyWorkActivity.this,"网络异常，获取工作信息失败",Toast.LENGTH_SHORT).show();
                // A failed load-more rolls back one page so it can be retried, for example from 3
                // back to 2. If a refresh has since reset pageIndex to 1, the check fails and the
                // reset is kept.
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
            }
        });
    }

}
