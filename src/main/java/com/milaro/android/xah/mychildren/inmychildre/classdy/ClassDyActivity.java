/*
 * Shows a paged list of class activities for one school and class, loaded from the school server,
 * and opens a tapped row in a detail screen. start passes the two ids as extras. initListener
 * binds the title bar and xry, and initData needs it to have run first because it uses xry to
 * attach the loading listener and adapter and then calls refresh. Refresh and load-more both call
 * loadActivities, which sends pageIndex. A good reply adds to mList and raises pageIndex, so
 * between requests pageIndex is the next page to ask for.
 */
package com.milaro.android.xah.mychildren.inmychildre.classdy;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.adapter.ActivityListAdapter;
import com.milaro.android.xah.bean.ActivityBean;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolNoticeNewsActivity;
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

//班级动态（班级活动）
public class ClassDyActivity extends BaseActivity {

    /**
     * Set in initListener and null before then; the success callback checks it before touching the
     * list.
     */
    private XRecyclerView xry;
    private String schoolId;
    private String classdyId;
    private ActivityListAdapter adapter;
    /**
     * Page to request next: reset to 0 by a refresh and raised by one for each non-empty page
     * stored. The listener, the request and its callbacks all read and write this one field.
     */
    int pageIndex = 0;
    /**
     * Rows handed to the adapter; emptied when a page-0 reply arrives and extended by each later
     * page.
     */
    ArrayList<ActivityBean.DataBean> mList = new ArrayList<>();

    /**
     * The ids travel as extras under the same keys that initData reads back.
     */
    public static void start(Context mContext, String schoolId, String classdyId) {
        Intent intent = new Intent(mContext, ClassDyActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("classdyId", classdyId);
        mContext.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_classdy;
    }

    @Override
    protected void initListener() {
        //title
        EaseTitleBar titleBar = findViewById(R.id.title_bar);
        xry = findViewById(R.id.xry);
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // Prefixing an empty string turns a missing extra into the text "null" rather than a null
        // reference, so these fields are never null.
        schoolId = "" + getIntent().getStringExtra("schoolId");
        classdyId = "" + getIntent().getStringExtra("classdyId");
        XRecyclerViewTool.initLoadAndMore(this, xry, "拼命为小主加载ing", "加载完毕....", false);
        xry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting to 0 makes the reply clear the old rows first; load-more leaves the
                // counter alone and so asks for the page after the last one stored.
                pageIndex = 0;
                loadActivities();
            }

            @Override
            public void onLoadMore() {
                loadActivities();
            }
        });
        adapter = new ActivityListAdapter(this, mList,1);
        adapter.setOnItemClickListener(position -> {
            ActivityBean.DataBean dataBean = mList.get(position);
            // The detail screen gets the time joined in front of the content as one string, ctime
            // passed on its own, and a fixed label as the last argument.
            SchoolNoticeNewsActivity.start(this,
                    dataBean.getTitle(),
                    dataBean.getTime() + dataBean.getContent(),
                    dataBean.getCtime(),
                    dataBean.getImage(),
                    "班级活动");
        });
        xry.setAdapter(adapter);
        // Nothing else in initData sends a request, so the first page comes only through this
        // refresh and its onRefresh call.
        xry.refresh();
    }

    @Override
    protected void onEventComing(EventAction eventAction) {
    }

    private void loadActivities() {
        // Taken at send time so the callbacks can tell which page this reply answers even if
        // pageIndex has moved since. The same value goes out as the pageIndex parameter.
        final int requestPage = pageIndex;
        doHttpAsync(
                HttpInfo.Builder().setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getClassActivity.action")
                        .addParam("pageIndex", pageIndex + "")
                        .setRequestType(1)
                        .addParam("schoolid", "" + schoolId)
                        .addParam("classid", "" + classdyId)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The list and pageIndex are left unchanged, so the next pull asks for the
                        // same page again.
                        ToastUtil.getInstance().show("网络异常");
                        // The page asked for tells which spinner is running: 0 means a refresh, above 0
                        // means a load-more.
                        if (requestPage == 0) {
                            xry.refreshComplete();
                        }
                        if (requestPage > 0) {
                            xry.loadMoreComplete();
                        }
                    }

                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (xry == null || adapter == null) {
                            return;
                        }
                        // A reply for a page other than the current one is out of date and dropped.
                        if (requestPage != pageIndex) {
                            // Example: a load-more for page 2 is in flight when the user refreshes
                            // and pageIndex drops to 0. Its reply has 2 != 0 and is ignored, but
                            // the load-more spinner it started is still stopped here.
                            if (requestPage > 0) {
                                xry.loadMoreComplete();
                            }
                            return;
                        }
                        // Page 0 wipes the old rows before the body is parsed, so a refresh whose
                        // reply fails the status check below leaves the list empty.
                        if (pageIndex == 0) {
                            mList.clear();
                            adapter.notifyDataSetChanged();
                            xry.refreshComplete();
                        }
                        if (pageIndex > 0) {
                            xry.loadMoreComplete();
                        }
                        ActivityBean noticeBean = new Gson().fromJson(info.getRetDetail(), ActivityBean.class);
                        // Only status "200000" counts as success; any other status keeps the rows
                        // and the counter as they are.
                        if (noticeBean == null || !noticeBean.getStatus().equals("200000")) {
                            return;
                        }
                        // An empty page does not advance pageIndex, so the next load-more asks for
                        // the same page again.
                        if (noticeBean.getData().size() == 0) {
                            return;
                        }
                        mList.addAll(noticeBean.getData());
                        adapter.notifyDataSetChanged();
                        // Raised only after a page is stored. Example: page 0 brings 10 rows, so
                        // mList holds 10, pageIndex becomes 1 and the next load-more sends
                        // pageIndex=1.
                        pageIndex += 1;
                    }
                });
    }
}
