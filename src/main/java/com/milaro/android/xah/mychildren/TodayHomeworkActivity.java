package com.milaro.android.xah.mychildren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.TodayHomeworkAdapter;
import com.milaro.android.xah.bean.NoticeRecordBean;
import com.milaro.android.xah.bean.TodayHomeworkBean;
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
 * 每日作业: the homework the class's teachers gave today; a row opens its details, 历史记录 the earlier ones.
 */
public class TodayHomeworkActivity extends AppCompatActivity {
    private RelativeLayout rl_back;
    private TextView tv_history;
    private XRecyclerView rv_homework_list;
    private TodayHomeworkAdapter homeworkAdapter;
    private List<NoticeRecordBean> homeworkList = new ArrayList<>();
    private String classId;

    public static void start(Activity activity, String classId) {
        Intent intent = new Intent(activity, TodayHomeworkActivity.class);
        intent.putExtra("classId", classId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_homework);
        classId = getIntent().getStringExtra("classId");
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        rv_homework_list.refresh();
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        tv_history = (TextView) findViewById(R.id.tv_history);
        rv_homework_list = (XRecyclerView) findViewById(R.id.rv_homework_list);
        XRecyclerViewTool.initLoad(this, rv_homework_list, "拼命加载中...", "加载完毕...");
        rv_homework_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadTodayHomework();
                rv_homework_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
            }
        });
    }

    public void initListener() {
        rl_back.setOnClickListener(v -> finish());
        tv_history.setOnClickListener(v -> HistoryRecordActivity.start(this));
        rv_homework_list.setLayoutManager(new LinearLayoutManager(this));
        homeworkAdapter = new TodayHomeworkAdapter(this, homeworkList);
        rv_homework_list.setAdapter(homeworkAdapter);
        homeworkAdapter.setOnClickListener(position -> TodayHwDetailsActivity.start(this, homeworkList.get(position)));
    }

    /**
     * 今天布置的作业
     */
    public void loadTodayHomework() {
        HttpManage.getTodayHomework(this, classId, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                homeworkList.clear();
                TodayHomeworkBean homeworkBean = new Gson().fromJson(info.getRetDetail(), TodayHomeworkBean.class);
                if (homeworkBean.getResults() == null || homeworkBean.getResults().size() == 0) {
                    ToastUtil.getInstance().show("今天还没有布置作业");
                } else {
                    for (TodayHomeworkBean.DataBean bean : homeworkBean.getResults()) {
                        homeworkList.add(bean.getNoticeRecord());
                    }
                }
                homeworkAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Toast.makeText(TodayHomeworkActivity.this, "网络异常，获取作业信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
