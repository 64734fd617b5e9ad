/*
 * Lists notices for one student, fetched by school id and student code. initListener finds the
 * views and reads four intent extras. initData then wires the back button, the pull-to-refresh
 * list and the adapter, and calls refresh to start the first load. Each refresh runs loadData,
 * whose reply replaces the contents of mList, the list shared by the adapter and the item-click
 * handler. Tapping an item opens the detail page with that notice, the school id, student code,
 * student id and the fixed value 4.
 */
package com.milaro.android.xah.mychildren;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.FillpeedNoticeListAdapter;
import com.milaro.android.xah.bean.FlipClassBean;
import com.milaro.android.xah.mychildren.inmychildre.fillpedc.FillppedClassroomDetailActivity;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;

import java.io.IOException;
import java.util.ArrayList;

public class FillppedNotifyActivity extends BaseActivity implements View.OnClickListener {

    private EaseTitleBar titleBar;
    private XRecyclerView xry;
    private FillpeedNoticeListAdapter adapter;
    private String studentid;
    private String studentCode;
    private String schoolid;
    private String studentname;
    /**
     * Kept as one instance for the life of the page. loadData clears and refills it, so the click
     * handler always reads the same list object.
     */
    ArrayList<FlipClassBean.DataBean> mList = new ArrayList<>();

    /**
     * Extras are keyed by name, so argument order here does not matter. initListener reads back
     * the same four keys.
     */
    public static void start(String studentid, String studentCode, String schoolid, String studentname, Activity activity) {
        Intent intent = new Intent(activity, FillppedNotifyActivity.class);
        intent.putExtra("studentid", studentid);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentCode", studentCode);
        intent.putExtra("studentname", studentname);
        activity.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_fillpeed_notify;
    }

    @Override
    protected void initListener() {
        // Must run before initData, which uses the titleBar and xry found here.
        titleBar = findViewById(R.id.title_bar);
        xry = findViewById(R.id.xry);
        studentid = getIntent().getStringExtra("studentid");
        schoolid = getIntent().getStringExtra("schoolid");
        studentname = getIntent().getStringExtra("studentname");
        studentCode = getIntent().getStringExtra("studentCode");
    }

    @Override
    protected void initData() {
        FillppedNotifyActivity activity = this;

        titleBar.setLeftImageResource(R.drawable.ease_mm_title_back);
        titleBar.setLeftLayoutClickListener(view -> activity.finish());

        //初始化加载控件
        XRecyclerViewTool.initLoad(this, xry, "拼命为小主加载ing", "加载完毕....");
        // Only refresh loads data. Load-more has an empty handler, so the list holds just what one
        // request returns.
        xry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        adapter = new FillpeedNoticeListAdapter(this, studentname, mList);
        adapter.setOnItemClickListener(position -> {
            // mList.get(position) throws if the position falls outside the current list.
            FillppedClassroomDetailActivity.start(activity, mList.get(position), schoolid, studentCode, 4, studentid);
        });
        xry.setAdapter(adapter);
        // Triggers onRefresh and, through it, the first loadData call.
        xry.refresh();
    }

    private void loadData() {
        HttpManage.getFillpeedNotifyList(FillppedNotifyActivity.this
                , studentCode + ""
                , schoolid, new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // The reply can arrive after the views are released. In that case it is
                        // dropped.
                        if (xry == null||adapter==null){
                            return;
                        }
                        // The spinner stops before parsing, so a reply with no usable data still
                        // ends the refresh.
                        xry.refreshComplete();
                        FlipClassBean bean = new Gson().fromJson(info.getRetDetail(), FlipClassBean.class);
                        // A null body or null data field leaves the previous notices on screen.
                        if (bean == null || bean.getData() == null) {
                            return;
                        }
                        // Clear plus addAll replaces the contents in place. With an empty data
                        // array, the list becomes empty.
                        mList.clear();
                        mList.addAll(bean.getData());
                        if (adapter != null){
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failed request keeps the current list and only ends the refresh.
                        ToastUtil.getInstance().show("网络异常");
                        if (xry != null) {
                            xry.refreshComplete();
                        }
                    }
                });
    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    @Override
    public void onClick(View view) {

    }
}
