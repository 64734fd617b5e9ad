/*
 * Shows a paged list of a student's transcripts fetched from the school server, and opens the
 * detail screen for a tapped entry. initListener reads the student and school ids from the intent,
 * sets up the XRecyclerView and starts the first refresh. Every refresh or load-more calls
 * loadTranscripts, which posts the current pageIndex. A successful response for page 0 replaces
 * mList, later pages append to it, and pageIndex advances only after a parse whose status is
 * "200000".
 */
package com.milaro.android.xah.mychildren.inmychildre.achieve;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.adapter.AchievementListRyAdapter;
import com.milaro.android.xah.bean.AchievementBean;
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

public class Achievement extends BaseActivity implements View.OnClickListener {

    private XRecyclerView xry;
    View line;

    private EaseTitleBar title_bar;

    /**
     * Zero-based page to request next. It is reset to 0 on refresh and incremented after each
     * accepted page, so inside the callbacks a value of 0 means the response belongs to a refresh.
     */
    int pageIndex = 0;

    /** Raised on each refresh so that responses to requests sent before it are ignored. */
    private int loadGeneration = 0;

    private String studentName, schoolid, studentid;

    private AchievementListRyAdapter adapter;
    /**
     * The adapter reads this same list instance, so the list is cleared and appended in place and
     * then notified, never replaced.
     */
    ArrayList<AchievementBean.DataBean> mList = new ArrayList<AchievementBean.DataBean>();

    @Override
    protected int initLayout() {
        return R.layout.zx_achievement;
    }

    private void initView() {
        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        xry = (XRecyclerView) findViewById(R.id.xry);
        line = findViewById(R.id.line);
    }
    //负责数据的传递
    public static void start(Activity mContext, String studentid, String schoolid, String studentName) {
        Intent intent = new Intent(mContext, Achievement.class);
        intent.putExtra("studentid", studentid);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentName", studentName);
        mContext.startActivity(intent);
        // Needs an Activity rather than a plain Context, because the transition override is
        // applied to the launching activity.
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    @Override
    protected void initListener() {
        // The extras must be read before the first refresh, because loadTranscripts sends them as
        // request parameters.
        studentName = getIntent().getStringExtra("studentName");
        schoolid = getIntent().getStringExtra("schoolid");
        studentid = getIntent().getStringExtra("studentid");
        initView();
        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar.setLeftLayoutClickListener(view -> {
            finish();
        });
        XRecyclerViewTool.initLoadAndMore(Achievement.this, xry, "拼命为小主加载ing", "加载完毕....", false);

        xry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The page reset and the generation bump both happen before the request is built,
                // so the request carries page 0 and captures the new generation.
                pageIndex = 0;
                loadGeneration++;
                loadTranscripts();
            }

            @Override
            public void onLoadMore() {
                // Keeps pageIndex and the generation unchanged, so it asks for the page after the
                // last accepted one.
                loadTranscripts();
            }

        });
        adapter = new AchievementListRyAdapter(Achievement.this, mList);
        // Passes the tapped item's tgradeid, resultsId and resultsName from mList to the detail
        // screen.
        adapter.setOnItemClickListener(position -> {
            AchievementDetailActivity.start(Achievement.this, studentid, schoolid, studentName
                    , mList.get(position).getTgradeid(), "" + mList.get(position).getResultsId()
                    , mList.get(position).getResultsName());
        });
        xry.setAdapter(adapter);
        // Starts the first load through the same onRefresh path as a pull-to-refresh.
        xry.refresh();
    }


    private void loadTranscripts() {
        // Captured when the request is sent and compared with the current value in onSuccess.
        final int generation = loadGeneration;
        doHttpAsync(HttpInfo.Builder().setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) +
                "/app/customer/getTranscript_id.action").addParam("pageIndex", pageIndex + "").addParam
                ("studentid", studentid + "").addParam("schoolid", schoolid + "")
                .setRequestType(1).build(), new Callback() {
            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
                // Uses pageIndex to decide whether to close the refresh indicator or the load-more
                // indicator; the counter is not changed on failure.
                if (pageIndex == 0) {
                    xry.refreshComplete();
                }
                if (pageIndex > 0) {
                    xry.loadMoreComplete();
                }

            }

            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (null == xry || null == adapter) {
                    return;
                }
                if (generation != loadGeneration) {
                    return;
                }
                // On page 0 the old rows are cleared before the body is parsed, so a refresh whose
                // status is not "200000" leaves the list empty.
                if (pageIndex == 0) {
                    mList.clear();
                    adapter.notifyDataSetChanged();
                    xry.refreshComplete();
                }
                if (pageIndex > 0) {
                    xry.loadMoreComplete();
                }

                Gson mgson = new Gson();
                AchievementBean transcriptBean = mgson.fromJson(info.getRetDetail(), AchievementBean.class);
                if (transcriptBean != null) {
                    if (transcriptBean.getStatus().equals("200000")) {
                        if (pageIndex == 0 && transcriptBean.getData().size() == 0) {
                            ToastUtil.getInstance().show("暂无成绩");
                        }
                        mList.addAll(transcriptBean.getData());
                        // Rewrites resultsId for every item, earlier pages included, as the text
                        // of its numeric id: id 12 becomes "12". The click handler sends this
                        // value.
                        for (int i = 0; i < mList.size(); i++) {
                            mList.get(i).setResultsId(mList.get(i).getId() + "");
                        }
                        if (mList.size() == 0)
                            line.setVisibility(View.GONE);
                        else
                            line.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams
                                .MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        // The side margins are dp_20. The top margin is dp__50 when there are rows
                        // and 0 when the list is empty, matching the divider line being hidden in
                        // that case.
                        lp.setMargins((int) getResources().getDimension(R.dimen.dp_20), mList.size() == 0 ?
                                0 : (int) getResources().getDimension(R.dimen.dp__50), (int) getResources().getDimension(R.dimen.dp_20), 0);
                        xry.setLayoutParams(lp);
                        adapter.notifyDataSetChanged();
                        // Advances only on status "200000". Any other status leaves the counter
                        // unchanged, so the next load-more asks for the same page again.
                        pageIndex++;
                    }
                }
            }
        });
    }
    @Override
    protected void initData() {

    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

}
