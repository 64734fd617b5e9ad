/*
 * Shows a class's showcase entries for one school and class, fetched page by page from the school
 * server, and opens a tapped entry in a detail screen. initListener binds xry, which initData then
 * needs for the loading listener, the adapter and the first refresh. Pull-to-refresh and load-more
 * both go through getDataList with the shared pageIndex. Each accepted reply replaces mList rather
 * than adding to it, so the screen holds one page at a time while pageIndex keeps counting up.
 */
package com.milaro.android.xah.mychildren.inmychildre.classdy;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.adapter.ClassDyElgantListAdapter;
import com.milaro.android.xah.bean.ClassDyElegantDemeanourBean;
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

//班级动态（优雅风度）
public class ClassDyElegantDemeanourActivity extends BaseActivity {

    private XRecyclerView xry;
    private String schoolId;
    private String classdyId;
    private ClassDyElgantListAdapter adapter;
    /**
     * Page to request next: 0 after a refresh and raised by one for each non-empty page received.
     */
    int pageIndex = 0;
    /**
     * Rows handed to the adapter; holds only the rows of the latest accepted page, because the
     * success callback clears it before each fill.
     */
    ArrayList<ClassDyElegantDemeanourBean.DataBean> mList = new ArrayList<>();

    /**
     * Puts the ids under the keys initData reads back.
     */
    public static void start(Context mContext, String schoolId, String classdyId) {
        Intent intent = new Intent(mContext, ClassDyElegantDemeanourActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("classdyId", classdyId);
        mContext.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_class_dyelegant_demeanour;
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
        // The empty-string prefix makes a missing extra the text "null", so the request never gets
        // a null id.
        schoolId = "" + getIntent().getStringExtra("schoolId");
        classdyId = "" + getIntent().getStringExtra("classdyId");
        XRecyclerViewTool.initLoad(this, xry, "拼命为小主加载ing", "加载完毕....", false);
        xry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Back to page 0 so the reply is treated as a refresh; load-more keeps the counter
                // and asks for the next page.
                pageIndex = 0;
                getDataList();
            }

            @Override
            public void onLoadMore() {
                getDataList();
            }
        });
        adapter = new ClassDyElgantListAdapter(this, mList);
        adapter.setOnItemClickListener(position -> {
            ClassDyElegantDemeanourBean.DataBean dataBean = mList.get(position);
            // The item's name, forced to text by the prefix, becomes the detail screen's last
            // argument, while title, content, time and image pass through unchanged.
            SchoolNoticeNewsActivity.start(this,
                    dataBean.getTitle(),
                    dataBean.getContent(),
                    dataBean.getTime(),
                    dataBean.getImage(),
                    "" + dataBean.getName());
        });
        xry.setAdapter(adapter);
        // No other request is sent here, so this refresh, by way of onRefresh, is what loads the
        // first page.
        xry.refresh();

    }

    @Override
    protected void onEventComing(EventAction eventAction) {
    }

    // 获取优雅风度列表
    public void getDataList() {
        // Taken before sending so a reply can be matched to the page it asked for, even if a
        // refresh has reset pageIndex in the meantime.
        final int requestPage = pageIndex;
        doHttpAsync(
                HttpInfo.Builder().setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getClassMien.action")
                        .setRequestType(1)
                        .addParam("classid", "" + classdyId)
                        .addParam("pageIndex", "" + pageIndex)
                        .addParam("schoolid", "" + schoolId)
                        .build(),
                new Callback() {
                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // The toast shows even when the views are gone; only the spinner calls
                        // below are skipped then.
                        ToastUtil.getInstance().show("网络异常");
                        if (xry == null || adapter == null) {
                            return;
                        }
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
                            // Example: a load-more for page 3 is pending when a refresh resets
                            // pageIndex to 0. The late page-3 reply fails the match and is
                            // dropped, yet its load-more spinner is still closed.
                            if (requestPage > 0) {
                                xry.loadMoreComplete();
                            }
                            return;
                        }
                        // The clear happens before parsing, so a refresh answered with a bad
                        // status ends with an empty list.
                        if (pageIndex == 0) {
                            mList.clear();
                            adapter.notifyDataSetChanged();
                            xry.refreshComplete();
                        }
                        if (pageIndex > 0) {
                            xry.loadMoreComplete();
                        }
                        ClassDyElegantDemeanourBean noticeBean = new Gson().fromJson(info.getRetDetail(), ClassDyElegantDemeanourBean.class);
                        // Any status other than "200000" leaves pageIndex unchanged, so the same
                        // page is requested next time.
                        if (noticeBean == null || !noticeBean.getStatus().equals("200000")) {
                            return;
                        }
                        // An empty page keeps the current rows and does not advance pageIndex.
                        if (noticeBean.getData().size() == 0) {
                            return;
                        }
                        // Clearing here on every page, not just page 0, means a load-more reply
                        // swaps the shown rows for the new page. Example: page 0 shows 10 rows,
                        // and page 1 with 4 rows leaves exactly those 4.
                        mList.clear();
                        mList.addAll(noticeBean.getData());
                        adapter.notifyDataSetChanged();
                        // Advanced only after rows are shown, so pageIndex counts pages received
                        // since the last refresh.
                        pageIndex += 1;
                    }
                });
    }

}
