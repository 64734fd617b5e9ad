/*
 * Shows a school's news as a paged list that grows on load-more and restarts on pull-to-refresh.
 * pageIndex holds the next page to ask for. Refresh sets it to 0, and each accepted, non-empty
 * reply appends its items to mList and moves it on by one. getNews captures the page it asked for,
 * so that late replies and failures stop the right indicator, refresh or load-more. Tapping an
 * item opens its title, content, time and image in the detail screen.
 */
package com.milaro.android.xah.mychildren.inmychildre.schooldy;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.adapter.NwesListAdapter;
import com.milaro.android.xah.bean.NewsBean;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;

public class SchoolNewsActivity extends BaseActivity {
    private String schoolId;
    private XRecyclerView xry;

    /**
     * Next page to request. It advances only after a page with data arrives.
     */
    int pageIndex = 0;
    /**
     * Shared with the adapter, so it is changed in place and the adapter is told after each
     * change.
     */
    ArrayList<NewsBean.DataBean> mList = new ArrayList<>();
    private NwesListAdapter adapter;

    public static void start(Context mContext, String schoolId) {
        Intent intent = new Intent(mContext, SchoolNewsActivity.class);
        intent.putExtra("schoolId", schoolId);
        mContext.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_news;
    }

    @Override
    protected void initListener() {
        schoolId = "" + getIntent().getStringExtra("schoolId");

        EaseTitleBar titleBar = findViewById(R.id.title_bar);
        xry = findViewById(R.id.xry);
        titleBar.getLeftImage();
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> {
            finish();
        });

    }

    @Override
    protected void initData() {
        XRecyclerViewTool.initLoadAndMore(this, xry, "拼命为小主加载ing", "加载完毕....", false);
        xry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting before getNews makes the request for page 0, and the reply for page 0
                // is what clears the old list.
                pageIndex = 0;
                getNews();
            }

            @Override
            public void onLoadMore() {
                // Asks for the current pageIndex. For example, after pages 0 and 1 have loaded, it
                // is 2.
                getNews();
            }
        });

        adapter = new NwesListAdapter(this, mList);
        adapter.setOnItemClickListener(position -> {
            NewsBean.DataBean dataBean = mList.get(position);
            SchoolNoticeNewsActivity.start(SchoolNewsActivity.this, dataBean.getTitle(), dataBean.getContent(), dataBean.getTime(), dataBean.getImage());
        });
        xry.setAdapter(adapter);
        xry.refresh();
    }

    @Override
    protected void onEventComing(EventAction event) {

    }

    private void getNews() {
        // Captured for the callbacks because pageIndex may change while the request is in flight,
        // for instance when a refresh happens during a load-more.
        final int requestPage = pageIndex;
        doHttpAsync(HttpInfo.Builder()
                        .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getSchoolNews.action")
                        .setRequestType(1)
                        .addParam("pageIndex", "" + pageIndex)
                        .addParam("schoolid", "" + schoolId)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // A reply for a page other than the current one is out of date and dropped.
                        if (requestPage != pageIndex) {
                            // Example: page 2 is loading, the user refreshes and pageIndex becomes
                            // 0. The page 2 reply lands here, stops the load-more indicator and
                            // adds nothing.
                            if (requestPage > 0) {
                                xry.loadMoreComplete();
                            }
                            return;
                        }
                        if (xry == null || adapter == null) {
                            return;
                        }

                        // Page 0 clears the list before parsing, so a refresh whose reply is
                        // rejected or empty leaves an empty list.
                        if (pageIndex == 0) {
                            mList.clear();
                            adapter.notifyDataSetChanged();
                            xry.refreshComplete();
                        }

                        if (pageIndex > 0) {
                            xry.loadMoreComplete();
                        }
                        NewsBean noticeBean = new Gson().fromJson(info.getRetDetail(), NewsBean.class);
                        // A rejected or empty page leaves pageIndex as it is, so the next
                        // load-more asks for the same page again.
                        if (noticeBean == null || !noticeBean.getStatus().equals("200000") || noticeBean.getData().size() == 0) {

                            return;
                        }

                        mList.addAll(noticeBean.getData());
                        adapter.notifyDataSetChanged();
                        // Advanced only here, after the items are in. For example, page 0 with
                        // data moves it from 0 to 1.
                        pageIndex = pageIndex + 1;
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failure leaves both pageIndex and the list unchanged, so the next
                        // attempt asks for the same page.
                        ToastUtil.getInstance().show("网络异常");
                        // The indicator to stop is chosen from the page asked for, the same way as in
                        // onSuccess.
                        if (requestPage == 0) {
                            xry.refreshComplete();
                        }

                        if (requestPage > 0) {
                            xry.loadMoreComplete();
                        }

                    }
                });
    }
}
