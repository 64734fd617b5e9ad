/*
 * Shows a teacher's leave requests in one paged list with three tabs: requests to check, a select
 * list and a pass list. The tab clicks and initData set checkState and isShow, then call
 * setTitleShow, which moves the list, builds a new adapter through setListAdapter and refreshes.
 * The loading listener calls loadLeaveCheckData, whose reply fills only the list for the current
 * checkState and clears the other two. On the check tab, approving or refusing a row posts
 * checkLeave and reloads page 0. pageIndex is shared by refresh, load-more, tab switches and the
 * reply callbacks.
 */
package com.milaro.android.xah.mework;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.TeaLeaveSelOrPsAdapter;
import com.milaro.android.xah.adapter.TeacherLeaveCheckAdapter;
import com.milaro.android.xah.bean.LeaveCheckBean;
import com.milaro.android.xah.bean.LeaveCheckResultBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.XRecyclerViewTool;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TeacherLeaveCheckListActivity extends BaseActivity {

    EaseTitleBar title_bar;
    XRecyclerView listView;

    /**
     * Read from the launch intent in initView, then passed unchanged to every request.
     */
    private String schoolId, teacherd, classId;
    /**
     * isShow picks the list's anchor in setTitleShow: below ly_center when true, below tab_layout
     * when false.
     */
    private boolean isClassTeacher, isShow = false;
    /**
     * Zero-based page of the current tab; it starts at 0 as the field default.
     */
    int pageIndex;
    private int checkState = 0;//0: leaveCheckList, 1: leaveSelectList, 2: leavePassList

    /**
     * Each list is handed to its adapter, so replies must change these same instances in place
     * rather than replace them.
     */
    private List<LeaveCheckBean.DataBean> leaveCheckList = new ArrayList<>();
    private List<LeaveCheckBean.DataBean> leaveSelectList = new ArrayList<>();
    private List<LeaveCheckBean.DataBean> leavePassList = new ArrayList<>();

    private TeacherLeaveCheckAdapter teacherLeaveAdapter;
    /**
     * One field serves both the select and pass tabs; it is rebuilt on each switch to state 1 or
     * 2.
     */
    private TeaLeaveSelOrPsAdapter teaSelectOrPassAdapter;

    private View v_leave_check, v_leave_select, v_leave_pass;

    /**
     * The extra keys must match the ones read in initView, or those fields stay null or false.
     */
    public static void start(Activity mContext, String schoolId, String teacherd, String classId, Boolean isClassTeacher) {
        Intent intent = new Intent(mContext, TeacherLeaveCheckListActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("teacherd", teacherd);
        intent.putExtra("classId", classId);
        intent.putExtra("isClassTeacher", isClassTeacher);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_teacher_check;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Must run first, because it reads isClassTeacher from the intent before the branch below
        // tests it.
        initView();
        // Class teachers open on the check tab with the list under ly_center. Other teachers have
        // the check tab hidden and open on the select tab.
        if (isClassTeacher) {
            this.isShow = isClassTeacher;
            checkState = 0;
            findViewById(R.id.ry_leave_check).setVisibility(View.VISIBLE);
            setTitleShow(R.id.ry_leave_check);
        } else {
            this.isShow = isClassTeacher;
            checkState = 1;
            findViewById(R.id.ry_leave_check).setVisibility(View.GONE);
            setTitleShow(R.id.ry_leave_select);
        }
        XRecyclerViewTool.initLoadAndMore(this, listView, "拼命为小主加载ing", "加载完毕....");
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                pageIndex = 0;
                loadLeaveCheckData();
                // refreshComplete is called straight after the request is issued, not from its
                // callback.
                listView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                // pageIndex advances before the request and is stepped back if the request fails.
                pageIndex++;
                loadLeaveCheckData();
                listView.loadMoreComplete();
            }
        });
        // The adapter is set and refresh called again here, after the loading listener is
        // attached. The call made in setTitleShow above ran before the listener existed.
        listView.setAdapter(setListAdapter());
        listView.refresh();
    }

    private void initView() {
        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        listView = (XRecyclerView) findViewById(R.id.xry);

        schoolId = getIntent().getStringExtra("schoolId");
        teacherd = getIntent().getStringExtra("teacherd");
        classId = getIntent().getStringExtra("classId");
        isClassTeacher = getIntent().getBooleanExtra("isClassTeacher", false);

        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        v_leave_check = findViewById(R.id.v_leave_check);
        v_leave_select = findViewById(R.id.v_leave_select);
        v_leave_pass = findViewById(R.id.v_leave_pass);


        // Each tab resets pageIndex to 0, so the next reply clears that tab's list instead of
        // appending to it.
        findViewById(R.id.ry_leave_check).setOnClickListener(v -> {
            TeacherLeaveCheckListActivity.this.isShow = true;
            checkState = 0;
            pageIndex = 0;
            setTitleShow(R.id.ry_leave_check);
        });

        findViewById(R.id.ry_leave_select).setOnClickListener(v -> {
            TeacherLeaveCheckListActivity.this.isShow = false;
            checkState = 1;
            pageIndex = 0;
            setTitleShow(R.id.ry_leave_select);
        });

        findViewById(R.id.ry_leave_pass).setOnClickListener(v -> {
            TeacherLeaveCheckListActivity.this.isShow = false;
            checkState = 2;
            pageIndex = 0;
            setTitleShow(R.id.ry_leave_pass);
        });

        title_bar.setLeftLayoutClickListener(v -> finish());


    }


    /**
     * tabId is a tab view id. Set isShow and checkState before calling, because they decide
     * where the list sits and which adapter is built. An unknown id leaves the indicators
     * unchanged but still relays out and reloads.
     */
    private void setTitleShow(int tabId) {

        // Fresh params on every call, so the BELOW rule from the previous tab does not remain
        // alongside the new one.
        RelativeLayout.LayoutParams xrList = new RelativeLayout.LayoutParams(ViewGroup.
                LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (tabId) {
            case R.id.ry_leave_check:
                v_leave_check.setVisibility(View.VISIBLE);
                v_leave_select.setVisibility(View.INVISIBLE);
                v_leave_pass.setVisibility(View.INVISIBLE);
                findViewById(R.id.iv_tcLeave_bg1).setVisibility(View.VISIBLE);
                findViewById(R.id.ly_center).setVisibility(View.VISIBLE);
                findViewById(R.id.v_line1).setVisibility(View.VISIBLE);
                break;
            case R.id.ry_leave_pass:
                v_leave_check.setVisibility(View.INVISIBLE);
                v_leave_select.setVisibility(View.INVISIBLE);
                v_leave_pass.setVisibility(View.VISIBLE);
                findViewById(R.id.iv_tcLeave_bg1).setVisibility(View.INVISIBLE);
                findViewById(R.id.ly_center).setVisibility(View.INVISIBLE);
                findViewById(R.id.v_line1).setVisibility(View.INVISIBLE);
                break;
            case R.id.ry_leave_select:
                v_leave_check.setVisibility(View.INVISIBLE);
                v_leave_select.setVisibility(View.VISIBLE);
                v_leave_pass.setVisibility(View.INVISIBLE);
                findViewById(R.id.iv_tcLeave_bg1).setVisibility(View.INVISIBLE);
                findViewById(R.id.ly_center).setVisibility(View.INVISIBLE);
                findViewById(R.id.v_line1).setVisibility(View.INVISIBLE);
                break;
        }
        if (isShow) {
            xrList.addRule(RelativeLayout.BELOW, R.id.ly_center);
        } else {
            xrList.addRule(RelativeLayout.BELOW, R.id.tab_layout);
        }
        listView.setLayoutParams(xrList);

        listView.setAdapter(setListAdapter());
        listView.refresh();

    }


    /**
     * Returns a new adapter over the list that matches checkState. For any value outside 0 to 2 it
     * returns null.
     */
    private RecyclerView.Adapter setListAdapter() {

        RecyclerView.Adapter adapter = null;

        if (checkState == 0) {
            teacherLeaveAdapter = new TeacherLeaveCheckAdapter(this, leaveCheckList);
            // position indexes leaveCheckList, and that row's id is sent. type is sent as text; by
            // the toast below, 1 means the request was agreed.
            teacherLeaveAdapter.setOnLeaveCheckResultListener((position, type) -> HttpManage.checkLeave(this, schoolId, "" + type, teacherd, "" + leaveCheckList.get(position).getId(), new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {

                    LeaveCheckResultBean bean = new Gson().fromJson(info.getRetDetail(), LeaveCheckResultBean.class);
                    // Success needs a parsed bean, status "200000" and a true data flag. Anything
                    // else shows the same network-error toast.
                    if (bean == null || !bean.getStatus().equals("200000") || !bean.isData()) {
                        ToastUtil.getInstance().show("网络异常");
                    } else {
                        ToastUtil.getInstance().show(type == 1 ? "已同意请假申请" : "已拒绝请假申请");
                        // Reloading from page 0 clears and refills the check list, so the row just
                        // handled is refreshed from the server.
                        pageIndex = 0;
                        loadLeaveCheckData();
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    ToastUtil.getInstance().show("网络异常");
                }
            }));
            adapter = teacherLeaveAdapter;
        }
        if (checkState == 1) {
            teaSelectOrPassAdapter = new TeaLeaveSelOrPsAdapter(this, leaveSelectList);
            adapter = teaSelectOrPassAdapter;
        }
        if (checkState == 2) {
            teaSelectOrPassAdapter = new TeaLeaveSelOrPsAdapter(this, leavePassList);
            adapter = teaSelectOrPassAdapter;
        }
        return adapter;
    }


    final void loadLeaveCheckData() {
        // The callback reads checkState and pageIndex when the reply arrives. If the tab changes
        // while a request is pending, the reply is dropped.
        final int requestState = checkState;
        final int requestPage = pageIndex;
        // Sends the live pageIndex and checkState. Both are copied above so the callbacks can tell
        // whether the user has moved on.
        HttpManage.loadTeacherLeaveList(TeacherLeaveCheckListActivity.this, schoolId, pageIndex, classId, checkState, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                if (requestState != checkState) return;
                // On the first page, the current tab's list is cleared before parsing, so an empty
                // or failed reply still shows an empty list.
                if (pageIndex == 0) {
                    if (checkState == 0)
                        leaveCheckList.clear();

                    if (checkState == 1 || checkState == 2) {
                        if (checkState == 1) leaveSelectList.clear();
                        if (checkState == 2) leavePassList.clear();
                    }

                }

                LeaveCheckBean bean = new Gson().fromJson(info.getRetDetail(), LeaveCheckBean.class);
                // No items, or a non-"200000" status, ends the load here after a notify. On a
                // later page nothing is appended, and pageIndex keeps its advanced value.
                if (bean == null || !bean.getStatus().equals("200000") || bean.getData() == null || bean.getData().size() == 0) {
                    ToastUtil.getInstance().show("暂无数据");
                    // Only the adapter that belongs to the current tab is notified.
                    if (teacherLeaveAdapter != null && checkState == 0 && teacherLeaveAdapter != null)
                        teacherLeaveAdapter.notifyDataSetChanged();
                    if ((teaSelectOrPassAdapter != null && checkState == 1) || (teaSelectOrPassAdapter != null && checkState == 2))
                        if (teaSelectOrPassAdapter != null) teaSelectOrPassAdapter.notifyDataSetChanged();
                    return;
                }

                loadCheckList(bean);


                if (teacherLeaveAdapter != null && checkState == 0 && teacherLeaveAdapter != null)
                    teacherLeaveAdapter.notifyDataSetChanged();
                if ((teaSelectOrPassAdapter != null && checkState == 1) || (teaSelectOrPassAdapter != null && checkState == 2))
                    if (teaSelectOrPassAdapter != null) teaSelectOrPassAdapter.notifyDataSetChanged();


            }

            // Appends to the current tab's list and empties the other two, so only the shown tab
            // holds rows. For example, select page 0 with 10 items gives 10 rows, and page 1 with
            // 10 more gives 20.
            private void loadCheckList(LeaveCheckBean bean) {
                switch (checkState) {
                    case 0:
                        leaveCheckList.addAll(bean.getData());
                        leaveSelectList.clear();
                        leavePassList.clear();
                        break;
                    case 1:
                        leaveSelectList.addAll(bean.getData());
                        leaveCheckList.clear();
                        leavePassList.clear();
                        break;
                    case 2:
                        leaveSelectList.clear();
                        leaveCheckList.clear();
                        leavePassList.addAll(bean.getData());
                        break;
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                // Stops whichever indicator matches the request kind. A failed later page steps
                // pageIndex back so that page is asked for again.
                if (listView != null && pageIndex == 0) listView.refreshComplete();
                if (listView != null && pageIndex > 0) listView.loadMoreComplete();
                // The step-back only happens if the tab and page are unchanged since the request.
                // For example, a request for page 2 that fails while pageIndex is still 2 sets it
                // to 1, so the next load-more asks for 2 again.
                if (requestPage > 0 && requestState == checkState && pageIndex == requestPage) pageIndex = requestPage - 1;
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }
}
