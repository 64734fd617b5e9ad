/*
 * Shows the paged leave records for one student id and school. initData builds the adapter over
 * mList, attaches the refresh and load-more listener, and calls refresh() to fetch page 0.
 * pageIndex is shared by refresh and load-more, and it advances only after a successful, non-empty
 * page. Each request captures the page it asked for, so a reply whose page no longer matches
 * pageIndex is dropped.
 */
package com.milaro.android.xah.mychildren.inmychildre.leaves;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.adapter.LeaveListAdapter;
import com.milaro.android.xah.bean.LeaveTakeBean;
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
import java.util.List;

public class LeaveTakeListActivity extends BaseActivity{
    private XRecyclerView listView;
    /**
     * The adapter is built over this same list, so every change must be followed by
     * notifyDataSetChanged.
     */
    private List<LeaveTakeBean.DataBean> mList = new ArrayList<>();

    private String studentId;
    private String schoolId;
    private String studentName;
    private LeaveListAdapter adapter;
    
    /**
     * The next page to request, starting at 0.
     */
    int pageIndex = 0;
    
    public static void start(Context mContext,String studentId,String schoolId,String studentName) {
        Intent intent = new Intent(mContext, LeaveTakeListActivity.class);
        intent.putExtra("studentId",studentId);
        intent.putExtra("schoolId",schoolId);
        intent.putExtra("studentName",studentName);
        mContext.startActivity(intent);
    }
    @Override
    protected int initLayout() {
        return R.layout.activity_leave_take;
    }

    @Override
    protected void initListener() {
        studentId = getIntent().getStringExtra("studentId");
        schoolId = getIntent().getStringExtra("schoolId");
        studentName = getIntent().getStringExtra("studentName");
        EaseTitleBar	titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> finish());
        listView = (XRecyclerView) findViewById(R.id.xry);
    }
    private void loadLeaves() {
            // Captures the page at send time so the reply can be matched against pageIndex when it
            // arrives.
            final int requestPage = pageIndex;
            doHttpAsync(HttpInfo.Builder()
                    .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance())+"/app/customer/getLeave.action")
                    .addParam("pageIndex",""+pageIndex)
                    .addParam("studentid", ""+studentId)
                    .addParam("schoolid", ""+schoolId)
                    .setRequestType(1)
                    .build(), new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    // Nothing can be updated if the list view or the adapter is missing.
                    if (listView == null || adapter == null) return;
                    // A response for a page other than the current one is out of date and dropped.
                    if (requestPage != pageIndex) {
                        // A stale load-more still stops its spinner. For example, if page 2 is in
                        // flight and the user refreshes, pageIndex becomes 0 and the page-2 reply
                        // only ends load-more.
                        if (requestPage > 0) {
                            listView.loadMoreComplete();
                        }
                        return;
                    }
                    // Page 0 clears the list before appending, so a refresh replaces the contents.
                    // The list is cleared even if the reply then has a bad status or no rows.
                    if (pageIndex == 0) {
                        mList.clear();
                        adapter.notifyDataSetChanged();
                        listView.refreshComplete();
                    }
                    if (pageIndex > 0) {
                        listView.loadMoreComplete();
                    }
                    LeaveTakeBean leaveTakeBean = new Gson().fromJson(info.getRetDetail(), LeaveTakeBean.class);
                    // An empty or non-200000 page leaves pageIndex unchanged, so the next
                    // load-more asks for the same page again.
                    if (leaveTakeBean != null&&leaveTakeBean.getStatus().equals("200000")&&leaveTakeBean.getData().size() != 0) {
                        mList.addAll(leaveTakeBean.getData());
                        adapter.notifyDataSetChanged();
                        pageIndex++;
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    ToastUtil.getInstance().show("网络异常");
                    // The spinner to stop is chosen from the captured requestPage, not from
                    // pageIndex, which may have changed since the request.
                    if (requestPage == 0) {
                        listView.refreshComplete();
                    }
                    if (requestPage > 0) {
                        listView.loadMoreComplete();
                    }
                }
            });
        
    }

    @Override
    protected void initData() {
        XRecyclerViewTool.initLoadAndMore(this, listView, "拼命为小主加载ing", "加载完毕....", false);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the reply take the clearing branch in onSuccess.
                pageIndex = 0;
                loadLeaves();
            }

            @Override
            public void onLoadMore() {
                loadLeaves();
            }
        });
        // The adapter must exist before refresh(), because onSuccess returns early while it is
        // null.
        adapter = new LeaveListAdapter(this, mList,studentName);
        listView.setAdapter(adapter);
        // Starts the first load of page 0 through onRefresh.
        listView.refresh();
    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }
}
