/*
 * Pages through flip-class entries for one student from getFlipClass.action and shows them in a
 * pull-to-refresh list whose taps open FillppedClassroomDetailActivity. The index field holds the
 * next page number: it is reset to 0 on refresh, sent as pageIndex, and advanced after each parsed
 * page. Both callbacks read index to decide whether to finish a refresh or a load-more. Two
 * separate student ids arrive as extras: "studentid" goes into the request, and both are passed on
 * to the detail screen.
 */
package com.milaro.android.xah.mychildren.inmychildre.fillpedc;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.FillpeedListAdapter;
import com.milaro.android.xah.bean.FlipClassBean;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;

import java.io.IOException;
import java.util.ArrayList;

public class FillppedClassroom extends BaseActivity {
    EaseTitleBar title_bar;



    XRecyclerView listView;
    /**
     * Next page to request; 0 marks a refresh. Example: refresh sets 0, the first success clears
     * mList, fills it and sets index to 1; load more then requests pageIndex 1, appends and sets
     * index to 2.
     */
    int index = 0;
    private String studentName;
    private String schoolid;
    private String studentid;
    private String studentId;


    /**
     * Each id goes under its own key: student_id under "student_id" and studentid under
     * "studentid". The transition animation call is why an Activity is required here rather than a
     * Context.
     */
    public static void start(Activity mContext, String student_id, String schoolid, String studentName, String studentid) {
        Intent intent = new Intent(mContext, FillppedClassroom.class);
        intent.putExtra("studentid", studentid);
        intent.putExtra("student_id", student_id);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentName", studentName);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    @Override
    protected int initLayout() {
        return R.layout.zx_fillpped_classroom;
    }

    private void initView() {
        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        listView = (XRecyclerView) findViewById(R.id.xry);
    }

    @Override
    protected void initListener() {
        studentName = getIntent().getStringExtra("studentName");
        schoolid = getIntent().getStringExtra("schoolid");
        // The field studentid holds "student_id" and studentId holds "studentid"; they are
        // distinct values, so their order in the detail start call matters.
        studentid = getIntent().getStringExtra("student_id");
        studentId = getIntent().getStringExtra("studentid");
        initView();
        title_bar.setLeftImageResource(R.drawable.em_mm_title_back);
        title_bar.setLeftLayoutClickListener(v ->   FillppedClassroom.this.finish());
    }

    private FillpeedListAdapter adapter;
    ArrayList<FlipClassBean.DataBean> mList = new ArrayList<>();


    @Override
    protected void initData() {

        //xRecyclerView适配器配置
        XRecyclerViewTool.initLoadAndMore(this,listView,
                "拼命为小主加载ing",
                "加载完毕....",
                false);
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Resetting before the request makes the response replace the list instead of
                // appending to it.
                index = 0;
                initDatas();
            }

            @Override
            public void onLoadMore() {
                // Load more uses the current index unchanged, so it asks for the page after the
                // last one parsed.
                initDatas();
            }
        });
        adapter = new FillpeedListAdapter(this, mList);
        adapter.setOnItemClickListener(position ->  FillppedClassroomDetailActivity.start(FillppedClassroom.this, mList.get(position), schoolid, studentid, studentId));
        listView.setAdapter(adapter);
        listView.refresh();
    }

    private void initDatas() {

        doHttpAsync(HttpInfo.Builder()
                        .setUrl(UserInfo.instance().getSchoolIP(this) + "/app/customer/getFlipClass.action")
                        .addParam("schoolid", schoolid)
                        .addParam("pageIndex", "" + index)
                        .addParam("studentid", studentId)
                        .build(),
                new com.okhttplib.callback.Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        FlipClassBean bean = new Gson().fromJson(info.getRetDetail(), FlipClassBean.class);
                        // This works because index is only advanced after a parsed page, so a
                        // refresh response still sees 0 here.
                        if (index == 0 && listView != null) {
                            listView.refreshComplete();
                        }
                        if (index > 0 && listView != null) {
                            listView.loadMoreComplete();
                        }
                        // With no parsed data, index is not advanced, so the next load more asks
                        // for the same page again.
                        if(bean==null || bean.getData()==null){
                            return;
                        }
                        // Only page 0 clears the list; an empty later page appends nothing but
                        // still advances index.
                        if(index==0)  mList.clear();
                        mList.addAll(bean.getData());
                        adapter.notifyDataSetChanged();
                        // The list background switches depending on whether mList holds any
                        // entries.
                        listView.setBackgroundDrawable(getResources().getDrawable(  mList.size()>0 ? R.drawable.teacher_shape  : R.drawable.line_green_shape));
                        index++;

                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failure leaves index and mList unchanged, so the next refresh or load
                        // more retries the same page.
                        if (index == 0 && listView != null) {
                            listView.refreshComplete();
                        }
                        if (index > 0 && listView != null) {
                            listView.loadMoreComplete();
                        }

                        ToastUtil.getInstance().show("网络异常");
                        return;
                    }
                });
    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }
}
