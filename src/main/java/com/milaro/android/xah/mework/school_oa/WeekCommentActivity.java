/*
 * Shows a paged list of weekly comments for one user, split into a to-reply tab and a replied tab,
 * with an add button shown only for identity 0. The launching Intent supplies identity and a
 * numeric userId string; onCreate reads them, binds the views and wires the tab and back
 * listeners. The XRecyclerView's refresh and load-more callbacks choose one of four HttpManage
 * requests from identity (0 is the teacher branch, any other value the student branch) and
 * is_finished. All four requests share page, rows, refreshSeq and dataList. Each response either
 * appends to dataList or, for page 1, replaces it, then notifies the adapter.
 */
package com.milaro.android.xah.mework.school_oa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.WeekCmtListAdapter;
import com.milaro.android.xah.bean.WeekCommentBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * @description 报周点评界面
 */
public class WeekCommentActivity extends AppCompatActivity {
    private RelativeLayout rl_back;
    private Button btn_add_comment;
    XRecyclerView rv_weekcmt_list;
    /**
     * Both adapters wrap the same dataList. Since identity is fixed after initData, onRefresh only
     * ever creates one of them, and it stays attached for the activity's lifetime.
     */
    WeekCmtListAdapter studentCmtAdapter;
    WeekCmtListAdapter teacherCmtAdapter;
    private TextView tv_to_review;
    private TextView tv_have_review;
    /**
     * Read once in initData with -1 as the default. 0 takes the teacher requests and shows the add
     * button; -1 and every other value take the student requests.
     */
    Integer identity;
    Integer userId;
    Integer is_finished = 0;//0表示代回复,1表示已回复
    /**
     * Backing list for whichever adapter is attached. Item clicks index into it, so it has to
     * match what the adapter last displayed.
     */
    List<WeekCommentBean.DataBean> dataList = new ArrayList<>();
    /**
     * This starts at 1. onRefresh resets it to 1 and onLoadMore increments it before the request,
     * and the callbacks clear dataList only when the page they asked for is 1.
     */
    int page = 1;
    /**
     * Page size sent unchanged with every request.
     */
    int rows = 10;
    /**
     * onRefresh increments this. A response whose request began before the latest refresh is
     * ignored.
     */
    int refreshSeq = 0;

    /**
     * userId travels as a String and must parse as an integer, or initData closes the activity.
     */
    public static void start(Activity activity,
                             Integer identity,
                             String userId) {
        Intent intent = new Intent(activity, WeekCommentActivity.class);
        intent.putExtra("identity", identity);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_comment);

        initData();
        initView();
        initListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground, including the first one after onCreate, reloads from page
        // 1 through the listener's onRefresh. That is also where the adapter is first created and
        // attached.
        rv_weekcmt_list.refresh();
    }

    public void initView() {
        rl_back = findViewById(R.id.rl_back);
        btn_add_comment = findViewById(R.id.btn_add_comment);
        rv_weekcmt_list = findViewById(R.id.rv_weekcmt_list);
        tv_to_review = findViewById(R.id.tv_to_review);
        tv_have_review = findViewById(R.id.tv_have_review);
        // Only identity 0 may add a comment. The -1 default from a missing extra and all other
        // values hide the button.
        if (identity == -1) {
            btn_add_comment.setVisibility(View.GONE);
        } else {
            if (identity == 0) {
                btn_add_comment.setVisibility(View.VISIBLE);
            } else {
                btn_add_comment.setVisibility(View.GONE);
            }
        }

        XRecyclerViewTool.initLoadAndMore(this, rv_weekcmt_list,
                "拼命加载中...",
                "加载完毕...");

        rv_weekcmt_list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Starting a new generation makes any response still in flight from before drop
                // its rows in onSuccess and skip its page rollback in onFailure.
                page = 1;
                refreshSeq++;
                if (identity == 0) {
                    // The adapter and layout manager are attached lazily on the first refresh. The
                    // null check stops later refreshes from replacing them.
                    if (teacherCmtAdapter == null) {
                        teacherCmtAdapter = new WeekCmtListAdapter(WeekCommentActivity.this, dataList);
                        rv_weekcmt_list.setLayoutManager(new LinearLayoutManager(WeekCommentActivity.this));
                        rv_weekcmt_list.setAdapter(teacherCmtAdapter);
                        teacherCmtAdapter.setClickListen(position -> {
                            // The position comes from the adapter that renders dataList, so it
                            // indexes the same list.
                            WeekCommentBean.DataBean dataBean = dataList.get(position);
                            CmtReplyDetailsActivity.start(WeekCommentActivity.this, dataBean, identity);
                        });
                    }
                    if (is_finished == 0) {//代回复
                        getTeahcherWaitReply();
                    } else {//已回复
                        getTeacherReplyed();
                    }
                } else {
                    if (studentCmtAdapter == null) {
                        studentCmtAdapter = new WeekCmtListAdapter(WeekCommentActivity.this, dataList);
                        rv_weekcmt_list.setLayoutManager(new LinearLayoutManager(WeekCommentActivity.this));
                        rv_weekcmt_list.setAdapter(studentCmtAdapter);
                        studentCmtAdapter.setClickListen(position -> {
                            WeekCommentBean.DataBean dataBean = dataList.get(position);
                            CmtReplyDetailsActivity.start(WeekCommentActivity.this, dataBean, identity);
                        });
                    }
                    if (is_finished == 0) {//代回复
                        getStudentWaitReply();
                    } else {//已回复
                        getStudentReplyed();
                    }
                }
                // Runs as soon as the request method returns. The list itself changes only in that
                // request's callback.
                rv_weekcmt_list.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // Advances before the request so the getter sends the next page, for example 1 to
                // 2 on the first scroll to the end. onFailure steps it back if nothing else has
                // moved it.
                page++;
                if (identity == 0) {
                    if (is_finished == 0) {//代回复
                        getTeahcherWaitReply();
                    } else {//已回复
                        getTeacherReplyed();
                    }
                } else {
                    if (is_finished == 0) {//代回复
                        getStudentWaitReply();
                    } else {//已回复
                        getStudentReplyed();
                    }
                }
                rv_weekcmt_list.loadMoreComplete();
            }
        });
    }

    public void initData() {
        try {
            // Identity is read first, so it is already set even when the userId parse below
            // throws; a missing userId extra gives null, which Integer.parseInt rejects.
            identity = getIntent().getIntExtra("identity", -1);
            userId = Integer.parseInt(getIntent().getStringExtra("userId"));
        } catch (Exception e) {
            ToastUtil.getInstance().show("用户身份信息错误");
            // finish only schedules closing, so onCreate still goes on to initView and
            // initListener.
            finish();
        }
    }

    public void initListener() {
        rl_back.setOnClickListener(v -> finish());
        btn_add_comment.setOnClickListener(v -> AddWeekCmtActivity.start(WeekCommentActivity.this, userId));
        // is_finished is set before refresh so onRefresh picks the matching request, and page 1 of
        // the new tab replaces the old tab's rows when it arrives.
        tv_to_review.setOnClickListener(v -> {
            setShowBackground(tv_to_review);
            setHideBackground(tv_have_review);
            is_finished = 0;
            rv_weekcmt_list.refresh();
        });
        tv_have_review.setOnClickListener(v -> {
            setShowBackground(tv_have_review);
            setHideBackground(tv_to_review);
            is_finished = 1;
            rv_weekcmt_list.refresh();
        });
    }

    public void setShowBackground(TextView tv) {
        // Marks the selected tab with white text on the bottom-border drawable.
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setBackgroundResource(R.drawable.bg_border_bottom);
    }

    public void setHideBackground(TextView tv) {
        tv.setTextColor(Color.parseColor("#b4c2fa"));
        // Resource id 0 removes the background, leaving the unselected tab with only its lighter
        // text colour.
        tv.setBackgroundResource(0);
    }

    /**
     * @description 请求(老师)待回复列表
     */
    public void getTeahcherWaitReply() {
        // The page, rows and userId values are read when this call is made. The callback uses
        // the page captured here to decide whether to clear the list.
        final int requestPage = page;
        // Captured so the callback can tell whether a refresh has started since this request was
        // sent.
        final int seq = refreshSeq;
        HttpManage.getTeacherWaitReplyInfo(WeekCommentActivity.this,
                page, rows, userId, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        // Stale result from before the latest refresh. Appending it would mix rows
                        // from an earlier tab or page sequence into the new list.
                        if (seq != refreshSeq) {
                            return;
                        }
                        // The response body from info.getRetDetail() is parsed by Gson, and the
                        // bean's results list holds the page of items.
                        WeekCommentBean bean = new Gson().fromJson(info.getRetDetail(), WeekCommentBean.class);
                        // Clearing waits until page 1 actually arrives, so the old rows stay
                        // visible during a reload. The size check only skips clearing a list that
                        // is already empty.
                        if (requestPage == 1 && dataList.size() != 0) {
                            dataList.clear();
                        }
                        // A null results list shows the empty notice and adds nothing. An empty
                        // non-null list also adds nothing but shows no notice.
                        if (bean.getResults() != null) {
                            if (bean.getResults().size() > 0) {
                                dataList.addAll(bean.getResults());
                            }
                        } else {
                            ToastUtil.getInstance().show("暂无点评信息");
                        }
                        if (teacherCmtAdapter != null) {
                            teacherCmtAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Rolls back a failed load-more so the next scroll asks for the same page
                        // again: a request for page 3 that fails while page is still 3 sets page
                        // back to 2. Page 1, an older generation, or a page that has already moved
                        // on are left alone.
                        if (seq == refreshSeq && requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        ToastUtil.getInstance().show("网络异常，获取老师待评论失败");
                    }
                });
    }

    /**
     * @description 请求(老师)已回复列表
     */
    public void getTeacherReplyed() {
        // Same capture-and-check pattern as getTeahcherWaitReply, used for the teacher's replied
        // list when is_finished is 1.
        final int requestPage = page;
        final int seq = refreshSeq;
        HttpManage.getTeacherReplyedInfo(WeekCommentActivity.this,
                page, rows, userId, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (seq != refreshSeq) {
                            return;
                        }
                        WeekCommentBean bean = new Gson().fromJson(info.getRetDetail(), WeekCommentBean.class);
                        if (requestPage == 1 && dataList.size() != 0) {
                            dataList.clear();
                        }
                        if (bean.getResults() != null) {
                            if (bean.getResults().size() > 0) {
                                dataList.addAll(bean.getResults());
                            }
                        } else {
                            ToastUtil.getInstance().show("暂无点评信息");
                        }
                        // No null check here, so this call expects onRefresh's identity-0 branch
                        // to have created teacherCmtAdapter first.
                        teacherCmtAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Same rollback rule, keyed on this call's own requested page and
                        // generation.
                        if (seq == refreshSeq && requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        ToastUtil.getInstance().show("网络异常，获取老师待评论失败");
                    }
                });
    }

    /**
     * @description 请求(学生)待回复列表
     */
    public void getStudentWaitReply() {
        // Student counterpart of the teacher wait-reply request. Any identity other than 0 leads
        // here, and its rows land in the same shared dataList.
        final int requestPage = page;
        final int seq = refreshSeq;
        HttpManage.getStudentWaitReplyInfo(WeekCommentActivity.this,
                page, rows, userId, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (seq != refreshSeq) {
                            return;
                        }
                        WeekCommentBean bean = new Gson().fromJson(info.getRetDetail(), WeekCommentBean.class);
                        if (requestPage == 1 && dataList.size() != 0) {
                            dataList.clear();
                        }
                        if (bean.getResults() != null) {
                            if (bean.getResults().size() > 0) {
                                dataList.addAll(bean.getResults());
                            }
                        } else {
                            ToastUtil.getInstance().show("暂无点评信息");
                        }
                        // Expects studentCmtAdapter from onRefresh's non-zero identity branch to
                        // exist already.
                        studentCmtAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // Steps page back only for a failed load-more of the current generation
                        // that is still the latest page asked for.
                        if (seq == refreshSeq && requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        ToastUtil.getInstance().show("网络异常，获取老师待评论失败");
                    }
                });
    }

    /**
     * @description 请求(学生)已回复列表
     */
    public void getStudentReplyed() {
        // Student replied list, reached when is_finished is 1. It uses the same page and
        // generation capture as the other three requests.
        final int requestPage = page;
        final int seq = refreshSeq;
        HttpManage.getStudentReplyedInfo(WeekCommentActivity.this,
                page, rows, userId, new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (seq != refreshSeq) {
                            return;
                        }
                        WeekCommentBean bean = new Gson().fromJson(info.getRetDetail(), WeekCommentBean.class);
                        if (requestPage == 1 && dataList.size() != 0) {
                            dataList.clear();
                        }
                        if (bean.getResults() != null) {
                            if (bean.getResults().size() > 0) {
                                dataList.addAll(bean.getResults());
                            }
                        } else {
                            ToastUtil.getInstance().show("暂无点评信息");
                        }
                        // Relies on the student adapter attached during onRefresh.
                        studentCmtAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // A failure on page 1 leaves page at 1, so the next refresh or scroll
                        // starts from there.
                        if (seq == refreshSeq && requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        ToastUtil.getInstance().show("网络异常，获取老师待评论失败");
                    }
                });
    }
}
