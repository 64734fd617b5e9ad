/*
 * Shows a paged list of past homework notices and opens a detail screen for a tapped row. A
 * refresh sets page to 1 and a load-more increments it. Each call then runs loadHistoryHomework,
 * which parses the response with Gson into worksList. worksList is the same list the adapter was
 * built on, so notifying the adapter redraws the new rows. onResume refreshes on every return to
 * the screen. A click passes the query parameters and the row's page to ParentshwDetailsActivity.
 */
package com.milaro.android.xah.mychildren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.HistoryRecordAdapter;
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
 * 历史记录
 */
public class HistoryRecordActivity extends AppCompatActivity {
    private RelativeLayout rl_back;
    private XRecyclerView rv_record_list;
    private HistoryRecordAdapter recordAdapter;
    private List<TodayHomeworkBean.DataBean> worksList = new ArrayList<>();
    /**
     * Current page number: set to 1 by each refresh and incremented by each load-more; it holds no
     * value until the first refresh.
     */
    private Integer page;
    /**
     * Page size, sent with each request and also used on click to work out which page a row came
     * from.
     */
    private Integer rows = 10;
    /**
     * Sent unchanged with every list request and forwarded to the detail screen so it repeats the
     * same query.
     */
    private Integer noticeType = 5;
    private Integer notice_id;
    private Integer sendeeId = 4;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here means coming back from the detail screen reloads the list from page 1.
        rv_record_list.refresh();
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, HistoryRecordActivity.class);
        activity.startActivity(intent);

    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        rv_record_list = (XRecyclerView) findViewById(R.id.rv_record_list);
        // Sets the footer texts shown while loading and when loading is finished.
        XRecyclerViewTool.initLoadAndMore(HistoryRecordActivity.this, rv_record_list, "拼命加载中...", "加载完毕...");
        rv_record_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadHistoryHomework();
                rv_record_list.refreshComplete();

            }

            @Override
            public void onLoadMore() {
                page++;
                loadHistoryHomework();
                rv_record_list.loadMoreComplete();
            }
        });

    }

    public void initListener() {
        rl_back.setOnClickListener(v -> finish());
        rv_record_list.setLayoutManager(new LinearLayoutManager(this));
        recordAdapter = new HistoryRecordAdapter(this, worksList);
        rv_record_list.setAdapter(recordAdapter);
        // Positions are zero-based, so with rows 10, position 23 gives page 23 / 10 + 1 = 3, and
        // position 9 still gives page 1.
        recordAdapter.setOnClickListener(position -> {
            TodayHomeworkBean.DataBean bean = worksList.get(position);
            // The detail screen repeats the list query for the row's own page and picks the entry
            // whose notice id matches.
            ParentshwDetailsActivity.start(HistoryRecordActivity.this, position / rows + 1, rows, noticeType, sendeeId, bean.getNotice_id());
        });

    }

    public void loadHistoryHomework() {
        // Copies the page the request was made for, so the callback tests that value and not the
        // field, which a later refresh or load-more may change.
        final int requestPage = page;
        HttpManage.getHistoryhomework(this, page, rows, noticeType, sendeeId, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Only a page-1 response clears the list; later pages append to it.
                if (requestPage == 1) {
                    worksList.clear();
                }
                TodayHomeworkBean homeworkBean = new Gson().fromJson(info.getRetDetail(), TodayHomeworkBean.class);
                // An empty or missing result still notifies the adapter, so a list that was just
                // cleared by a page-1 response redraws as empty.
                if (homeworkBean.getResults() == null || homeworkBean.getResults().size() == 0) {
                    ToastUtil.getInstance().show("暂无数据");
                    if (recordAdapter != null) {
                        recordAdapter.notifyDataSetChanged();
                    }
                } else {
                    worksList.addAll(homeworkBean.getResults());
                    if (recordAdapter != null) {
                        recordAdapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                Toast.makeText(HistoryRecordActivity.this, "网络异常，获取信息失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
