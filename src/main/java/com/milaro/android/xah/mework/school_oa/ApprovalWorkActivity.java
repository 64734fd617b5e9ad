/*
 * Shows a teacher's work items in a paged pull-to-refresh list and switches between unfinished and
 * finished items with two tabs. Refresh and load-more set pageIndex and call loadWorkInfos. That
 * method sends the page, page size, is_finished filter and teacher id through HttpManage. Its
 * callback parses the JSON with Gson into workExamineList, the same list the adapter shows.
 * Tapping a row opens ApprovalPaperActivity for that item. A generation counter drops responses
 * that belong to an earlier first-page load.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.ApprovalWorkAdapter;
import com.milaro.android.xah.bean.AppWorkExamineBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ApprovalWorkActivity extends AppCompatActivity {
    private RelativeLayout rl_back;
    private XRecyclerView rv_appwork_list;
    private Button btn_add_work;
    private TextView tv_me_claim;//未完成的工作
    private TextView tv_me_approve;//已完成的工作
    private List<AppWorkExamineBean.DataBean> workExamineList = new ArrayList<>();
    private ApprovalWorkAdapter workAdapter;
    /**
     * Filter sent with each request and passed to the detail page: 0 for unfinished work, 1 for
     * finished work.
     */
    private Integer is_finished = 0;
    /**
     * Set to 1 by onRefresh and raised by onLoadMore. onFailure lowers it again when a later page
     * fails.
     */
    private Integer pageIndex;
    private Integer pageRows = 5;
    /**
     * Counts first-page loads, so a response that belongs to an earlier one can be dropped.
     */
    private int loadGeneration;

    private String teacher_id;
    private String teacher_name;
    // 工作ID
    private Integer feedbackId;

    /**
     * The extras "tid" and "teacher_name" are read back in initData.
     */
    public static void start(Activity context, String tid, String teacher_name) {
        Intent intent = new Intent(context, ApprovalWorkActivity.class);
        intent.putExtra("tid", tid);
        intent.putExtra("teacher_name", teacher_name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_work);
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground reloads page 1, so items added or approved in other
        // screens appear.
        rv_appwork_list.refresh();
    }

    public void initView() {
        rl_back = findViewById(R.id.rl_back);
        rv_appwork_list = findViewById(R.id.rv_appwork_list);
        btn_add_work = findViewById(R.id.btn_add_work);
        tv_me_claim = findViewById(R.id.tv_me_claim);
        tv_me_approve = findViewById(R.id.tv_me_approve);

        XRecyclerViewTool.initLoadAndMore(this, rv_appwork_list, "拼命加载中...", "加载完毕...");
        rv_appwork_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                loadWorkInfos();
                // The request is asynchronous, so the indicator stops before the response arrives.
                rv_appwork_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Example: after page 1 this asks for page 2; onFailure restores 1 if that request
                // fails.
                pageIndex++;
                loadWorkInfos();
                rv_appwork_list.loadMoreComplete();
            }
        });
    }

    public void initData() {
        try {
            teacher_id = getIntent().getStringExtra("tid");
            teacher_name = getIntent().getStringExtra("teacher_name");
        } catch (Exception e) {
            ToastUtil.getInstance().show("老师信息异常");
            finish();
            return;
        }

    }

    public void initListener() {
        // 点击返回的箭头
        rl_back.setOnClickListener(v -> finish());

        // 点击跳转到选择类别的Activity
        btn_add_work.setOnClickListener(v -> {
            SelectCategoryActivity.start(ApprovalWorkActivity.this, teacher_id, teacher_name);
        });

        // 制定布局样式的管理者
        rv_appwork_list.setLayoutManager(new LinearLayoutManager(this));
        workAdapter = new ApprovalWorkAdapter(this, workExamineList);
        rv_appwork_list.setAdapter(workAdapter);

        // 点击列表某条拿到id
        workAdapter.setClickListen(position -> {
            // The position indexes workExamineList, the same list given to the adapter.
            AppWorkExamineBean.DataBean dataBean = workExamineList.get(position);
            feedbackId = dataBean.getId();
            //  通过intent携带参数跳转页面
            ApprovalPaperActivity.start(ApprovalWorkActivity.this, teacher_id, teacher_name, is_finished, feedbackId);
        });

        // 未完成的工作
        tv_me_claim.setOnClickListener(v -> {
            setShowBackground(tv_me_claim);
            setHideBackground(tv_me_approve);
            // The filter must change before refresh, because the page-1 request reads it. The old
            // rows are cleared only when the new response arrives.
            is_finished = 0;
            // 刷新数据
            rv_appwork_list.refresh();
        });

        // 已完成的工作
        tv_me_approve.setOnClickListener(view -> {
            setShowBackground(tv_me_approve);
            setHideBackground(tv_me_claim);
            is_finished = 1;
            rv_appwork_list.refresh();
        });
    }

    /**
     * 选中时的样式
     */
    public void setShowBackground(TextView textView) {
        textView.setTextColor(Color.parseColor("#ffffff"));
        textView.setBackgroundResource(R.drawable.bg_border_bottom);
    }

    /**
     * 未选中时的样式
     */
    public void setHideBackground(TextView textView) {
        textView.setTextColor(Color.parseColor("#b4c2fa"));
        // A resource id of 0 removes the underline background.
        textView.setBackgroundResource(0);
    }

    /**
     * 加载工作列表
     */
    public void loadWorkInfos() {
        ApprovalWorkActivity context = this;
        // Only first-page loads start a new generation. Example: page 2 is requested in generation
        // 1, then a tab switch refreshes and makes it generation 2. The late page-2 response is
        // then ignored and is not appended to the new tab's list.
        if (pageIndex == 1) {
            loadGeneration++;
        }
        final int generation = loadGeneration;
        // Captured now because pageIndex may change before the callback runs.
        final int requestPage = pageIndex;
        HttpManage.getMyWorkExamine(ApprovalWorkActivity.this, pageIndex, pageRows, is_finished, teacher_id, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (generation != loadGeneration) {
                    return;
                }
                if (requestPage == 1) {
                    // Clearing here, not at request time, keeps the old rows visible until page-1
                    // data comes back.
                    workExamineList.clear();
                }
                Gson gson = new Gson();
                AppWorkExamineBean workExamineBean = gson.fromJson(info.getRetDetail(), AppWorkExamineBean.class);
                // On a null or empty result, the adapter is still notified, so a cleared first
                // page shows as empty.
                if (workExamineBean.getResults() == null || workExamineBean.getResults().size() == 0) {
                    ToastUtil.getInstance().show("暂无更多数据");
                    if (workAdapter != null) workAdapter.notifyDataSetChanged();
                    return;
                }
                workExamineList.addAll(workExamineBean.getResults());

                if (workAdapter != null) workAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Toast.makeText(context, "网络异常，获取信息失败", Toast.LENGTH_SHORT).show();
                // The page number is rolled back only if no newer load has moved it. Example: page
                // 3 fails while pageIndex is still 3, so it becomes 2 and the next load-more asks
                // for 3 again. If a refresh has already reset it to 1, it is left alone.
                if (requestPage > 1 && pageIndex == requestPage) {
                    pageIndex--;
                }
            }
        });
    }
}
