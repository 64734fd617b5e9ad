/*
 * Shows a paged, pull-to-refresh list of the sent homework notice records for the teacher whose id
 * arrives through start. onCreate wires the list and the back button, reads the id, then calls
 * refresh, which fires onRefresh and so sends the first request for page 1. Every load goes
 * through getSentHomeWorkInfos. Its callback writes into dataList, the same list the adapter was
 * built on, and then notifies the adapter. The page counter is shared by refresh, load-more and
 * the failure path, which can roll it back.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.SentHmWkListAdapter;
import com.milaro.android.xah.bean.NoticeBean;
import com.milaro.android.xah.bean.NoticeRecordBean;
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
 * 已发送作业通知记录
 */
public class SentHomeWorkActivity extends AppCompatActivity {

    private RelativeLayout rl_back;
    private XRecyclerView xrv_senthmwk_list;
    private SentHmWkListAdapter sentListAdapter;
    private List<NoticeRecordBean> dataList = new ArrayList<>();
    /**
     * Next page to request; refresh resets it to 1 and load-more advances it before the request is
     * sent.
     */
    int page = 1;
    /**
     * Records asked for per page.
     */
    int rows = 5;
    /**
     * Sent unchanged as the notice type argument of every request.
     */
    int noticeType = 5;
    Integer teacher_id;//老师id


    /**
     * Puts the id under "teacher_id", the key initData reads back.
     */
    public static void start(Activity activity, Integer teacher_id) {
        Intent intent = new Intent(activity, SentHomeWorkActivity.class);
        intent.putExtra("teacher_id", teacher_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendhmwk_sent);

        initView();
        initListener();
        initData();
        // Runs after initData, so teacher_id is already set when the refresh triggers the first
        // request.
        xrv_senthmwk_list.refresh();
    }

    public void initData() {
        // Falls back to -1 when the extra is absent.
        teacher_id = getIntent().getIntExtra("teacher_id", -1);
    }

    public void initView() {
        rl_back = (RelativeLayout) findViewById(R.id.rl_back);
        xrv_senthmwk_list = (XRecyclerView) findViewById(R.id.xrv_senthmwk_list);
        XRecyclerViewTool.initLoadAndMore(this, xrv_senthmwk_list, "拼命为小主加载ing", "加载完毕....");
        xrv_senthmwk_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getSentHomeWorkInfos();
                xrv_senthmwk_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                page++;
                getSentHomeWorkInfos();
                xrv_senthmwk_list.loadMoreComplete();
            }
        });
        // The adapter holds dataList itself, so the callbacks only need to change that list and
        // call notifyDataSetChanged.
        if (sentListAdapter == null) {
            xrv_senthmwk_list.setLayoutManager(new LinearLayoutManager(SentHomeWorkActivity.this));
            sentListAdapter = new SentHmWkListAdapter(SentHomeWorkActivity.this, dataList);
            xrv_senthmwk_list.setAdapter(sentListAdapter);
            sentListAdapter.setItemClickListener( position -> {
                // The position indexes dataList; the record's id and teacher_id open the detail
                // screen.
                NoticeRecordBean bean = dataList.get(position);
                HomeWorkDetailsActivity.start(SentHomeWorkActivity.this, teacher_id, bean.getId());
            });

        }
    }

    public void initListener() {
        rl_back.setOnClickListener( (view) -> SentHomeWorkActivity.this.finish());
    }

    public void getSentHomeWorkInfos() {
        // Captures the page this request asks for, because page may change again before the
        // callback runs; e.g. two quick load-mores send pages 2 and 3, and each callback still
        // knows which page it answered.
        final int requestPage = page;
        HttpManage.getTeacherSentHk(this, page, rows, noticeType,
                null, teacher_id, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        NoticeBean dataBean = new Gson().fromJson(info.getRetDetail(), NoticeBean.class);
                        // A body that Gson parses to null, or one with no results list, leaves the
                        // rows as they were and shows the data-error toast.
                        if (dataBean != null && dataBean.getResults() != null) {
                            // Page 1 replaces the rows, even when empty. Later pages append only
                            // when they return at least one record.
                            if (requestPage == 1) {
                                dataList.clear();
                            }
                            if (dataBean.getResults().size() > 0) {
                                dataList.addAll(dataBean.getResults());
                            }
                            sentListAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(SentHomeWorkActivity.this, "数据异常，获取记录失败", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Undoes the load-more increment only if no later load has moved page
                        // since; e.g. a failed request for page 3 with page still 3 drops it to 2,
                        // so the next load-more asks for 3 again. A failed page-1 request leaves
                        // page at 1.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        ToastUtil.getInstance().show("网络异常，获取作业记录失败");
                    }
                });

    }
}
