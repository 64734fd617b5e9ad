/*
 * Shows a school's photo and a paged list of its notices. Each pull-to-refresh or load-more calls
 * getSchoolInfo, which fetches the school record, loads the photo and only then chains into
 * getNotice, so a notice page is requested only after a good school reply. pageIndex is state
 * shared by these calls: refresh resets it to 0, and each non-empty notice page is appended to
 * mList and advances it. The adapter is built on mList, so notifyDataSetChanged is enough to show
 * changes.
 */
package com.milaro.android.xah.mychildren.inmychildre.schooldy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.adapter.NoticeListAdapter;
import com.milaro.android.xah.bean.NoticeBean;
import com.milaro.android.xah.bean.SchoolInfoBean;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.common.RoundImageView;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class schooldynamic extends BaseActivity {

    private EaseTitleBar titleBar;

    /**
     * Replaced in initListener by the intent extra, so this initial value is not used for
     * requests.
     */
    String schoolId = "019963";
 private XRecyclerView listView;
    private RoundImageView schoolPic;

    /**
     * Puts the id under "schoolId", the key initListener reads back, then applies the enter/exit
     * animations.
     */
    public static void start(Activity mContent, String schoolId){
        Intent intent = new Intent(mContent, schooldynamic.class);
        intent.putExtra("schoolId", schoolId);
        mContent.startActivity(intent);
        mContent.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }
    @Override
    protected int initLayout() {
        return R.layout.zx_activity_schooldynamic;
    }

    @Override
    protected void initListener() {
        // String concatenation turns a missing extra into the text "null" rather than a null
        // reference.
        schoolId=""+getIntent().getStringExtra("schoolId");
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
         schoolPic = (RoundImageView) findViewById(R.id.image);
        titleBar.getLeftImage();
        titleBar.setLeftLayoutClickListener(view -> finish());
        // initViews must run before initList, because initList uses listView.
        initViews();
        initList();
    }

    @Override
    protected void initData() {


    }

    private void getSchoolInfo() {
        // Posts schoolid to getSchool.action on the school server address held by UserInfo.
        doHttpAsync(HttpInfo.Builder().setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getSchool.action").setRequestType(1)
                .addParam("schoolid", "" + schoolId).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // With no bound image view, the reply is ignored and notices are not requested.
                if(schoolPic==null)return;
                schoolInfoBean = new Gson().fromJson(info.getRetDetail(), SchoolInfoBean.class);
                // The reply is used only when it parses, has status "200000" and carries data;
                // otherwise getNotice is not reached.
                if (schoolInfoBean == null || !"200000".equals(schoolInfoBean.getStatus()) || schoolInfoBean.getData() == null) {
                    return;
                } else {
                    // The photo URL is the image server address followed by the school_photo path
                    // from the reply.
                    DrawableUtils.loadRoundImage(schoolPic, UserInfo.instance().getSchoolImageIP(XahApplication.getInstance()) + schoolInfoBean.getData().getSchool_photo());

                    // Notices are requested with whatever pageIndex holds at this point.
                    getNotice();
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");

            }
        });
    }


    public void onClick(View view) {
        view.getId();
    }
    private NoticeListAdapter adapter;
    private List<NoticeBean.DataBean> mList = new ArrayList<>();
    /**
     * Index of the next notice page to request; 0 means the first page, which replaces the list on
     * success.
     */
    int pageIndex = 0;
    private SchoolInfoBean schoolInfoBean;

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    private void initList() {
        XRecyclerViewTool.initLoadAndMore(this, listView, "拼命为小主加载ing", "加载完毕....", false);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting before the fetch makes getNotice treat the reply as page 0 and clear
                // the old rows.
                pageIndex = 0;
                getSchoolInfo();
                // The requests are asynchronous, so the refresh indicator is ended here before any
                // reply arrives.
                listView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // pageIndex is left as is, so the next page is requested after the school info is
                // fetched again.
                getSchoolInfo();
                listView.loadMoreComplete();
            }
        });
        adapter = new NoticeListAdapter(this, mList);
        adapter.setOnItemClickListener(position -> {
            // position indexes mList, the same list the adapter was built on.
            SchoolNoticeDetailActivity.start(schooldynamic.this, mList.get(position).getTitle(),mList.get(position).getContent(),mList.get(position).getTime());
        });
        listView.setAdapter(adapter);
        // Starts the first load through the refresh path set up above.
        listView.refresh();
    }

    //获取全部通知
    private void getNotice() {
        // Captured so the callbacks can tell which page this reply belongs to.
        final int requestPage = pageIndex;
        doHttpAsync(HttpInfo.Builder().setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getSchoolNote.action")
                .setRequestType(1).addParam("pageIndex", "" + pageIndex).addParam("schoolid", "" + schoolId).build(), new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // A reply for a page other than the current one is out of date and dropped.
                if (requestPage != pageIndex) {
                    return;
                }
                // Example: after a refresh pageIndex is 0, so old rows are cleared; a page of 10
                // is then added and pageIndex becomes 1 for the next load-more.
                if (pageIndex == 0 && mList.size() > 0) {
                    mList.clear();
                    adapter.notifyDataSetChanged();
                }
                info.getRetDetail();
                NoticeBean bean = new Gson().fromJson(info.getRetDetail(), NoticeBean.class);
                // An error or empty page leaves pageIndex unchanged, so the next load-more asks
                // for the same page again.
                if (bean == null || !"200000".equals(bean.getStatus()) || bean.getData() == null || bean.getData().size() == 0) {
                } else {
                    if (listView == null) return;
                    mList.addAll(bean.getData());
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
                //如果是刷新调用的方法
                if (requestPage == 0) {
                    listView.refreshComplete();
                }
                //如果是加载更多调用的方法
                if (requestPage > 0) {
                    listView.loadMoreComplete();
                }
            }


        });
    }


    private void initViews() {
        listView = (XRecyclerView) findViewById(R.id.SchoolList);
    }
}
