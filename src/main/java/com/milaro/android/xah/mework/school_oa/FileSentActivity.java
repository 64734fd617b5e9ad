/*
 * Shows the notices a teacher has sent, as a paged list that can be refreshed and extended. start
 * passes the teacher id in the Intent. onCreate reads it in initData, then builds the list and its
 * listeners. Each onResume triggers a refresh, which resets page to 1. A load-more raises page.
 * Both go to getFileSentInfo, whose callback parses the JSON reply, replaces or extends dataList,
 * and stops the matching loading indicator. The adapter and the callback share dataList and page.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.MeRngWorkListAdapter;
import com.milaro.android.xah.bean.MeRngWorkBean;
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
 * 文件已发送查看界面
 */
public class FileSentActivity extends AppCompatActivity {


    @BindView(R.id.rl_back)
    RelativeLayout rl_back;
    @BindView(R.id.xrv_filesent_list)
    XRecyclerView xrv_filesent_list;
    Integer teacher_id;
    private List<MeRngWorkBean.DataBean> dataList = new ArrayList<>();
    private MeRngWorkListAdapter fileSentListAdapter;
    /**
     * Page size sent with every request; page counts from 1.
     */
    int rows = 10;
    int page = 1;
    /**
     * Sent unchanged with every request, together with a null sendeeOpenid.
     */
    int noticeType = 3;
    String sendeeOpenid = null;

    public static void start(Activity activity, Integer teacher_id) {
        Intent intent = new Intent(activity, FileSentActivity.class);
        intent.putExtra("teacher_id", teacher_id);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_sent);
        ButterKnife.bind(this);
        initData();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to this screen, for example back from a details screen, reloads the list
        // from page 1.
        xrv_filesent_list.refresh();
    }

    public void initView() {
        if (fileSentListAdapter == null) {
            // The null check makes sure only one adapter is ever created, and it is bound to this
            // same dataList instance, which the callback later clears and fills.
            fileSentListAdapter = new MeRngWorkListAdapter(this, dataList);
            xrv_filesent_list.setLayoutManager(new LinearLayoutManager(this));
            xrv_filesent_list.setAdapter(fileSentListAdapter);
            // A tap opens the sent notice's details.
            fileSentListAdapter.setItemClick(position -> FileSentDetailsActivity.start(FileSentActivity.this, dataList.get(position).getId()));
        }
        //刷新设置
        XRecyclerViewTool.initLoadAndMore(this, xrv_filesent_list, "加载中，请稍后...", "加载完毕");

        xrv_filesent_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getFileSentInfo();
            }

            @Override
            public void onLoadMore() {
                // page starts at 1 and is raised before the request; a failed request lowers it
                // again.
                page++;
                getFileSentInfo();
            }
        });
    }

    public void initData() {
        try {
            teacher_id = getIntent().getIntExtra("teacher_id", -1);
            // -1 is the default used when the extra is absent, and the throw sends that case to
            // the catch as well.
            if ((teacher_id) == -1) throw new Exception();
        } catch (Exception e) {
            ToastUtil.getInstance().show("教师信息异常，无法查看发送记录");
            finish();
            return;
        }
    }

    public void initListener() {
        rl_back.setOnClickListener(v -> FileSentActivity.this.finish());

    }


    //获取信息
    public void getFileSentInfo() {
        // The callback judges the reply by this copy, not by page, because a refresh or load-more
        // can change page before the reply arrives.
        final int requestPage = page;
        HttpManage.getTeacherSentHk(this, page, rows, noticeType, sendeeOpenid, teacher_id, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The indicator is stopped before parsing, so it also stops when the reply holds
                // no results.
                completeLoading(requestPage);
                if (requestPage == 1) {
                    // A page-1 reply replaces the list, while later pages append to it.
                    dataList.clear();
                }
                Gson gson = new Gson();
                MeRngWorkBean bean = gson.fromJson(info.getRetDetail(), MeRngWorkBean.class);
                // An empty result still notifies the adapter, so a list just cleared by a page-1
                // reply shows as empty.
                if (bean.getResults() == null || bean.getResults().size() == 0) {
                    ToastUtil.getInstance().show("暂无数据");
                    if (fileSentListAdapter != null) {
                        fileSentListAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                dataList.addAll(bean.getResults());
                if (fileSentListAdapter != null) {
                    fileSentListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                completeLoading(requestPage);
                // The page is lowered only when it has not moved since the request: a failed
                // page-3 request with page still 3 sets it back to 2, but nothing changes if a
                // refresh has meanwhile reset it to 1.
                if (requestPage > 1 && page == requestPage) {
                    page--;
                }
                ToastUtil.getInstance().show("网络异常，获取发送记录失败");
            }
        });
    }

    /**
     * The page number picks the indicator: page 1 ends the pull-to-refresh header, any later page
     * ends the load-more footer.
     */
    private void completeLoading(int requestPage) {
        if (requestPage == 1) {
            xrv_filesent_list.refreshComplete();
        } else {
            xrv_filesent_list.loadMoreComplete();
        }
    }
}
