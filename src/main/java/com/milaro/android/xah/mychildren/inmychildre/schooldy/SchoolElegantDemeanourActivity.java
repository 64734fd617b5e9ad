/*
 * Lists a school's mien entries fetched from the server and opens one in the news detail screen
 * when it is tapped. The school id arrives as an extra and is sent as the schoolid parameter.
 * Loading happens only on pull-to-refresh, which xry.refresh() in initData triggers once at start.
 * Each accepted reply replaces the whole list held in mList, which the adapter shares and
 * displays.
 */
package com.milaro.android.xah.mychildren.inmychildre.schooldy;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.adapter.SchoolElgantListAdapter;
import com.milaro.android.xah.bean.SchoolElegantDemeanourBean;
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

public class SchoolElegantDemeanourActivity extends BaseActivity {

    private XRecyclerView xry;
    private String schoolId;
    /**
     * Shared with the adapter by reference, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    ArrayList<SchoolElegantDemeanourBean.DataBean> mList = new ArrayList<>();
    private SchoolElgantListAdapter adapter;

    public static void start(Context mContext, String schoolId) {
        Intent intent = new Intent(mContext, SchoolElegantDemeanourActivity.class);
        intent.putExtra("schoolId", schoolId);
        mContext.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_elegant_demeanour;
    }

    @Override
    protected void initListener() {
        EaseTitleBar titleBar = findViewById(R.id.title_bar);
        xry = findViewById(R.id.xry);
        titleBar.setLeftImageResource(R.drawable.em_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> {
            finish();
        });
        schoolId = "" + getIntent().getStringExtra("schoolId");


    }

    @Override
    protected void initData() {

        // Set up without load-more, and onLoadMore below is empty, so the list holds only what a
        // single request returns.
        XRecyclerViewTool.initLoad(this, xry, "拼命为小主加载ing", "加载完毕....", false);
        xry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                getDataList();
            }

            @Override
            public void onLoadMore() {

            }
        });


        adapter = new SchoolElgantListAdapter(this, mList);
        // The position indexes mList directly. The item's name is passed as the extra titleBar
        // argument of the detail screen.
        adapter.setOnItemClickListener(position -> {

            SchoolElegantDemeanourBean.DataBean dataBean = mList.get(position);
            SchoolNoticeNewsActivity.start(SchoolElegantDemeanourActivity.this, dataBean.getTitle(), dataBean.getContent(), dataBean.getTime(), dataBean.getImage(), "" + dataBean.getName());

        });
        xry.setAdapter(adapter);
        // Starts the first load by firing onRefresh, which calls getDataList.
        xry.refresh();

    }

    @Override
    protected void onEventComing(EventAction event) {

    }


    public void getDataList() {

        // Sends the school id as schoolid to the mien endpoint under the school server host read
        // from UserInfo.
        doHttpAsync(HttpInfo.Builder()
                        .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getSchoolMien.action")
                        .setRequestType(1).addParam("schoolid", "" + schoolId)
                        .build(),
                new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {

                        // The indicator is stopped before parsing, so it ends even when the reply
                        // is empty or rejected.
                        if (xry != null) {
                            xry.refreshComplete();
                        }

                        SchoolElegantDemeanourBean noticeBean = new Gson().fromJson(info.getRetDetail(), SchoolElegantDemeanourBean.class);
                        // Only status "200000" with at least one entry is accepted. Otherwise the
                        // previous list stays on screen unchanged.
                        if (noticeBean == null || !noticeBean.getStatus().equals("200000") || noticeBean.getData().size() == 0) {

                            return;
                        }
                        // Clearing and then adding replaces the entries rather than appending, so
                        // repeated refreshes never duplicate entries.
                        mList.clear();
                        mList.addAll(noticeBean.getData());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {

                        // A failed request also keeps the previous list and only stops the refresh
                        // indicator.
                        ToastUtil.getInstance().show("网络异常");
                        if (xry != null) {
                            xry.refreshComplete();
                        }
                    }
                });
    }

}
