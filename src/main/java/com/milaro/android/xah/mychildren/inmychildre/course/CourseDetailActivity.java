/*
 * Shows the classes of one course for a student, loaded from the school server through
 * HttpManage.setCourseSelection, and works in one of two modes set by the "state" extra. When
 * state is true, the response is one class detail that becomes a single row, and taps on rows do
 * nothing. When state is false, the response is a list of classes, and tapping one posts
 * setCourseSelectionClass, then closes the activity on a success status. mList is shared by
 * reference between the adapter, the load callback and the click listener. initListener must run
 * before initData, because initData uses listView, which initView binds.
 */
package com.milaro.android.xah.mychildren.inmychildre.course;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.adapter.CourseClassListAdapter;
import com.milaro.android.xah.bean.CourseCheckBean;
import com.milaro.android.xah.bean.CourseDetailBean;
import com.milaro.android.xah.bean.CourseSelectDetailBean;
import com.milaro.android.xah.net.HttpManage;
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

public class CourseDetailActivity extends BaseActivity {

    EaseTitleBar title_bar;



    XRecyclerView listView;

    /**
     * Mode flag: true builds one row from a CourseSelectDetailBean response and ignores taps;
     * false lists selectable classes from a CourseDetailBean response.
     */
    boolean state = false;

    /**
     * The extra keys written here must match the ones initView reads; a missing "state" extra
     * reads back as false.
     */
    public static void start(Context mContext, String courseid, boolean state, String studentid, String schoolid, String name) {
        Intent intent = new Intent(mContext, CourseDetailActivity.class);
        intent.putExtra("courseid", courseid);

        intent.putExtra("studentid", studentid);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("name", name);
        intent.putExtra("state", state);
        mContext.startActivity(intent);
    }

    private String courseid;
    /**
     * Backing list handed to the adapter by reference, so initDatas mutates it in place and then
     * notifies the adapter; the click listener indexes into it by row position.
     */
    ArrayList<CourseDetailBean.DataBean> mList = new ArrayList<>();
    private String studentid;
    private String schoolid;
    private TextView course_name;
    private TextView class_select;


    @Override
    protected int initLayout() {
        return R.layout.zx_course_detail;
    }

    private CourseClassListAdapter adapter;

    private void initView() {
        courseid = getIntent().getStringExtra("courseid");
        studentid = getIntent().getStringExtra("studentid");
        schoolid = getIntent().getStringExtra("schoolid");
        // Appending "" turns a missing extra into the text "null" rather than a null reference.
        String name = getIntent().getStringExtra("name") + "";
        state = getIntent().getBooleanExtra("state", false);
        title_bar =  findViewById(R.id.title_bar);
        listView =  findViewById(R.id.xry);
        course_name =  findViewById(R.id.course_name);
        class_select =  findViewById(R.id.class_select);

        if (state) {
            class_select.setText("上课班级");
        }
        course_name.setText(name);
    }

    @Override
    protected void initListener() {
        initView();
        title_bar.setLeftImageResource(R.drawable.em_mm_title_back);
        title_bar.setLeftLayoutClickListener(v ->  CourseDetailActivity.this.finish());
    }



    @Override
    protected void initData() {

        //xRecyclerView适配器配置
        XRecyclerViewTool.initLoad(this,listView,
                "拼命为小主加载ing",
                "加载完毕....");
        // onLoadMore is empty, so the whole list comes from one request and only pull-to-refresh
        // reloads it.
        listView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                initDatas();
            }

            @Override
            public void onLoadMore() {
            }

        });
        adapter = new CourseClassListAdapter(this, mList);
        // Taps act only when state is false; position indexes mList, which holds the rows the
        // adapter shows.
        adapter.setOnItemClickListener(position -> {
            if (!state) {
                CourseDetailBean.DataBean dataBean = mList.get(position);
                // Sends the student, school and course ids plus the tapped class id to the URL
                // built from the school address.
                HttpManage.setCourseSelectionClass(CourseDetailActivity.this,
                        UserInfo.instance().getSchoolIP(CourseDetailActivity.this) + "/app/customer/setCourseSelectionClass.action",
                        studentid, schoolid, courseid, dataBean.getId() + "",
                        new com.okhttplib.callback.Callback() {
                            @Override
                            public void onSuccess(HttpInfo info) throws IOException {
                                if (listView != null) {
                                    // The list is refreshed before the result is checked, so it
                                    // reloads even when the server rejects the choice.
                                    listView.refresh();
                                }
                                CourseCheckBean checkBean = new Gson().fromJson(info.getRetDetail(), CourseCheckBean.class);
                                // A null body or any status other than "200000" returns silently:
                                // no toast, and the activity stays open.
                                if(checkBean==null || !checkBean.getStatus().equals("200000")){
                                    return;
                                }
                                ToastUtil.getInstance().show("选课选班完成");
                                CourseDetailActivity.this.finish();
                            }

                            @Override
                            public void onFailure(HttpInfo info) throws IOException {
                                ToastUtil.getInstance().show("网络异常");
                            }
                        });

            }
        });
        listView.setAdapter(adapter);
        // refresh() starts the first load through onRefresh, so initDatas runs only by way of the
        // loading listener.
        listView.refresh();
    }

    private void initDatas() {

        HttpManage.setCourseSelection(this, UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/setCourseSelection.action", studentid, schoolid, courseid, new com.okhttplib.callback.Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // The list is cleared and the adapter notified before parsing, so a rejected or
                // empty response leaves an empty list rather than stale rows.
                if (listView != null && adapter != null) {
                    mList.clear();
                    adapter.notifyDataSetChanged();

                    // The refresh header is stopped before parsing, so it also ends on each early
                    // return below.
                    listView.refreshComplete();
                    if (state) {
                        CourseSelectDetailBean selectBean = new Gson().fromJson(info.getRetDetail(), CourseSelectDetailBean.class);
                        if (selectBean == null) {

                            return;
                        }
                        if(!selectBean.getStatus().equals("200000")){
                            return;
                        }
                        // Copies the single selected-class detail into a DataBean so the same
                        // adapter can render it as one row.
                        CourseDetailBean.DataBean dataBean = new CourseDetailBean.DataBean();
                        dataBean.setSubject_name(selectBean.getData().getGsubject_name());
                        dataBean.setClassName(selectBean.getData().getGclass_name());
                        dataBean.setClassroomName(selectBean.getData().getGclassroom_name());
                        dataBean.setTeacher_name(selectBean.getData().getGteacher_name());
                        mList.add(dataBean);
                    }
                    if (!state) {
                        CourseDetailBean detailBean = new Gson().fromJson(info.getRetDetail(), CourseDetailBean.class);
                        // A null body, a non-success status or an empty data list all replace the
                        // label with the waiting notice and leave the list empty.
                        if (detailBean == null || !detailBean.getStatus().equals("200000") || detailBean.getData().size() == 0) {
                            class_select.setText("当前选课人数未达到开班上限，敬请等待开放选班");
                            return;
                        }
                        mList.addAll( detailBean.getData());
                    }
                    // One final notify covers whichever branch filled mList.
                    adapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
                // On failure mList keeps its previous rows; only the toast and the stop of the
                // refresh header happen.
                listView.refreshComplete();
            }
        });
    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }
}
