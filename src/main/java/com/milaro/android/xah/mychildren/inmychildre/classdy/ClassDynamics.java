/*
 * Shows one class's page: a header with the class's grade name, class name and picture, above a
 * paged list of class notices that open in a detail screen. Every refresh or load-more runs two
 * requests in a chain. initDatas fetches the class info, and only when that reply carries data
 * does getNotifyList fetch the notice page for pageIndex. mList is shared with the adapter and is
 * filled by the notice replies. A refresh resets pageIndex, only a non-empty notice page advances
 * it, and a reply whose page no longer matches it is dropped.
 */
package com.milaro.android.xah.mychildren.inmychildre.classdy;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.bean.ClassDyInfoBean;
import com.milaro.android.xah.bean.ClassDyNotifyBean;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.ClassDyNotifyListAdapter;
import com.milaro.android.xah.mychildren.inmychildre.schooldy.SchoolNoticeDetailActivity;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClassDynamics extends BaseActivity implements View.OnClickListener {

    private XRecyclerView listView;
    private String schoolId;
    private String classdyId;
    private EaseTitleBar titleBar;

    private List<ClassDyNotifyBean.DataBean> mList = new ArrayList<>();
    private ClassDyNotifyListAdapter adapter;

    /**
     * The two extras are read back in initListener under the same keys, so renaming a key on one
     * side breaks the other.
     */
    public static void start(Activity mContext, String schoolId, String classdyId) {
        Intent starter = new Intent(mContext, ClassDynamics.class);
        starter.putExtra("schoolId", schoolId);
        starter.putExtra("classdyId", classdyId);
        mContext.startActivity(starter);
        mContext.overridePendingTransition(R.anim.default_anim_in,
                R.anim.default_anim_out);
    }

    @Override
    protected int initLayout() {
        return R.layout.zx_class_dynamics;
    }

    @Override
    protected void onEventComing(EventAction eventAction) {
    }

    @Override
    protected void initListener() {
        // If an extra is absent its id stays null, and each request then sends the text "null",
        // since the id is joined to an empty string.
        schoolId = getIntent().getStringExtra("schoolId");
        classdyId = getIntent().getStringExtra("classdyId");
        titleBar = findViewById(R.id.title_bar);
        titleBar.getLeftImage();
        image = findViewById(R.id.image);
        titleBar.setLeftLayoutClickListener(v -> finish());
        // initViews must run before initList, which configures and refreshes the listView that
        // initViews finds.
        initViews();
        initList();
    }

    @Override
    protected void initData() {

    }

    private void initList() {
        XRecyclerViewTool.initLoadAndMore(ClassDynamics.this, listView,
                "拼命为小主加载ing",
                "加载完毕....");
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Back to the first page, so the next successful notice reply replaces mList
                // instead of appending to it.
                pageIndex = 0;
                initDatas();
                // The spinner is stopped right away, before the asynchronous requests started in
                // initDatas return.
                listView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Asks for the page held in pageIndex, which each non-empty reply has already
                // advanced.
                initDatas();
                listView.loadMoreComplete();
            }
        });
        adapter = new ClassDyNotifyListAdapter(this, mList);
        // The position indexes mList, the same list the adapter draws, so a row and its detail
        // data stay in step.
        adapter.setOnItemClickListener(position -> SchoolNoticeDetailActivity.start(ClassDynamics.this,
                mList.get(position).getTitle(),
                mList.get(position).getContent(),
                mList.get(position).getTime()));
        listView.setAdapter(adapter);
        // Asks the list to refresh as the first load, once the listener and adapter are both in
        // place.
        listView.refresh();
    }

    /**
     * Class info is fetched again on every refresh and load-more, so the header is rewritten each
     * time before the notice page is requested.
     */
    private void initDatas() {
        HttpInfo info = HttpInfo.Builder()
                .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getClass.action")
                .setRequestType(1)
                .addParam("schoolid", "" + schoolId)
                .addParam("classid", "" + classdyId)
                .build();
        doHttpAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // image is assigned in initListener; a null here ends the chain, so no notice page
                // is requested.
                if (image == null) {
                    return;
                }
                ClassDyInfoBean classDyInfoBean = new Gson().fromJson(info.getRetDetail(), ClassDyInfoBean.class);
                // If the reply has no data, the notice request is skipped as well and the list
                // keeps its rows.
                if (classDyInfoBean != null && classDyInfoBean.getData() != null) {
                    titleBar.setRighText(classDyInfoBean.getData().getCgrade_name() + classDyInfoBean.getData().getClass_name());
                    if (!TextUtils.isEmpty(classDyInfoBean.getData().getImage()))
                        DrawableUtils.loadRoundImage(image, UserInfo.instance().getSchoolImageIP(XahApplication.getInstance()) + classDyInfoBean.getData().getImage());
                    /**
                     * 获取班级通知
                     */
                    getNotifyList();
                }
            }
        });
    }

    private void initViews() {
        listView = findViewById(R.id.SchoolList);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    private RoundImageView image;
    /**
     * Next notice page to request, starting at 0.
     */
    int pageIndex = 0;

    public void getNotifyList() {
        // Records the page this request is for, to compare with pageIndex when the reply arrives.
        // For example, a load-more asks for page 1, a refresh then sets pageIndex to 0, and the
        // page 1 reply is dropped.
        final int requestPage = pageIndex;
        HttpInfo info = HttpInfo.Builder()
                .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getClassNote.action")
                .addParam("pageIndex", "" + pageIndex)
                .setRequestType(1)
                .addParam("schoolid", "" + schoolId)
                .addParam("classid", "" + classdyId)
                .build();
        doHttpAsync(info, new com.okhttplib.callback.Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
                // requestPage decides which spinner to stop: page 0 ends the refresh, and any
                // later page ends the load-more footer.
                if (requestPage == 0) {
                    listView.refreshComplete();
                }
                if (requestPage > 0) {
                    listView.loadMoreComplete();
                }
            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (listView == null || adapter == null) {
                    return;
                }
                // A reply for a page other than the current one is out of date and dropped.
                if (requestPage != pageIndex) {
                    return;
                }
                // A refresh removes the old rows before the first page is added. With 20 rows
                // loaded and pageIndex reset to 0, the page 0 reply clears them and adds its own.
                if (pageIndex == 0 && mList.size() > 0) {
                    mList.clear();
                    adapter.notifyDataSetChanged();
                }
                ClassDyNotifyBean noticeBean = new Gson().fromJson(info.getRetDetail(), ClassDyNotifyBean.class);

                // Only status "200000" with at least one item is accepted, and then pageIndex
                // moves on. With 10 items on page 0, the next load-more asks for page 1, while an
                // empty page leaves pageIndex unchanged.
                if (noticeBean != null && "200000".equals(noticeBean.getStatus()) && noticeBean.getData().size() != 0) {
                    mList.addAll(noticeBean.getData());
                    adapter.notifyDataSetChanged();
                    pageIndex++;
                }
            }
        });
    }
}
