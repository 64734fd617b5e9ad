/*
 * Shows one person's attendance records, either for a single day or as totals over a range of
 * days. Student endpoints are used by default, and teacher endpoints when the launch type is 2.
 * The field `state` picks the mode: true lists the day's records, and false shows late, leave and
 * count totals plus three drill-down rows. Each pull-to-refresh calls onRefreshData, which uses
 * `request_type` and `state` to choose one of four requests and rebuilds the shared list `mList`
 * from the response. The mode buttons and the date pickers change the mode or the dates, then call
 * xry.refresh() so the current query runs again. On entry the screen also clears the unread count,
 * deletes the stored notifications for the given day and, when an aId extra is present, reports
 * the message as read.
 */
package com.milaro.android.xah.mychildren.inmychildre.checkatten;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.adapter.AttendanceListRyAdapter;
import com.milaro.android.xah.adapter.TotalAttendanceListRyAdapter;
import com.milaro.android.xah.bean.AttendanceNotifyBean;
import com.milaro.android.xah.bean.AttendanceSearchBean;
import com.milaro.android.xah.bean.AttendanceTotalBean;
import com.milaro.android.xah.mychildren.inmychildre.leaves.picker.DateTimePicker;
import com.milaro.android.xah.net.HttpManage;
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
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Listens for clicks on the mode buttons and the date fields. Through TotalAttendanceListRyAdapter
 * it also receives clicks on the three totals rows.
 */
public class CheckAttendance extends BaseActivity implements View.OnClickListener, TotalAttendanceListRyAdapter.onItemClickListener {

    private XRecyclerView xry;
    private boolean onRefresh;
    private EaseTitleBar title_bar;
    private TextView seach;
    private TextView total;
    private RelativeLayout search_parent;
    private RelativeLayout start_parent;
    private RelativeLayout end_parent;
    private RelativeLayout attendance_total_parent;
    private LinearLayout total_parent;
    /**
     * True means daily-detail mode and false means totals mode. Only initButtonStyle assigns it,
     * so the visible panels and the query chosen in onRefreshData always agree.
     */
    private boolean state = true;
    private String schoolid;
    private String studentid;
    private String studentName;
    private int type;
    /**
     * The value 2 selects the teacher endpoints and the "正常上班" label. Any other value, including
     * the default 0 when the extra is missing, selects the student endpoints and "正常上学".
     */
    private int request_type;
    /**
     * Day sent as the "date" parameter of the daily query, in yyyy-MM-dd form.
     */
    private String searchTime;
    private TextView tv_search_time;
    private TextView tv_start_time;
    private TextView tv_end_time;
    /**
     * startTime and endTime are sent as "begindate" and "enddate" of the totals query. Both start
     * as today.
     */
    private String startTime;
    private String endTime;
    private TextView leave;
    private TextView school;
    private TextView late;
    /**
     * Optional day carried by a notification. When present it replaces today as the first day
     * queried, and it selects which locally stored notification rows are deleted.
     */
    private String date;
    private String aId;

    /**
     * Launches without a "date" extra, so getStringExtra returns null and the screen opens on
     * today.
     */
    public static void start(Activity mContext, String schoolid, String studentid, String studentName,int type) {
        Intent intent = new Intent(mContext, CheckAttendance.class);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentid", studentid);
        intent.putExtra("studentName", studentName);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    /**
     * Same as the other overload, but also passes a day in yyyy-MM-dd form that becomes the first
     * day queried.
     */
    public static void start(Activity mContext, String schoolid, String studentid, String studentName,String date, int type) {
        Intent intent = new Intent(mContext, CheckAttendance.class);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentid", studentid);
        intent.putExtra("studentName", studentName);
        intent.putExtra("type", type);
        intent.putExtra("date", date);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    @Override
    protected int initLayout() {
        // BaseActivity inflates this layout, and the later findViewById calls in initView rely on
        // its ids.
        return R.layout.zx_check_attendance;
    }

    @Override
    protected void initData() {

    }

    /**
     * Performs all screen setup. The intent extras must be read before initView, because initView
     * reads `date` to choose the first day. initView must also run before tv_school is used, since
     * initView is where tv_school gets assigned.
     */
    @Override
    protected void initListener() {

        // Resets the global unread count for this section and broadcasts the "0:3" notify action
        // on EventBus so that other listeners can update.
        XahApplication.unReadChildCount = 0;
        EventBus.getDefault().post(new EventAction<>(EventAction.ACTION_NOTIFY, "0:3"));

        schoolid = getIntent().getStringExtra("schoolid");
        studentid = getIntent().getStringExtra("studentid");
        studentName = getIntent().getStringExtra("studentName");
        // Falls back to 0 when no "type" extra was passed, which means student mode.
        request_type = getIntent().getIntExtra("type",0);
        try {
            date =  getIntent().getStringExtra("date");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Binds the views, sets the default days and starts the first refresh. The first request
        // therefore goes out before the click listeners below are attached.
        initView();
        // tv_school now exists, because initView assigned it on the line above.
        tv_school.setText(request_type==2?"正常上班":"正常上学");
        title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
        title_bar.setLeftLayoutClickListener(v -> finish());
        seach.setOnClickListener(this);
        total.setOnClickListener(this);
        search_parent.setOnClickListener(this);
        start_parent.setOnClickListener(this);
        end_parent.setOnClickListener(this);
        tv_search_time.setOnClickListener(this);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);

        //不管进来读取没读取，都把这个界面的在本地存储的考勤通知删了
        if (!TextUtils.isEmpty(date)){
            // Looks up locally stored attendance notifications whose time column equals the given
            // day. Deletion happens only when that lookup returns a non-null result.
            List<AttendanceNotifyBean> attendanceNotifyBeans = AttendanceNotifyBean.find(AttendanceNotifyBean.class, "time=?",
                    date);
            if (attendanceNotifyBeans!=null){
                // Deletes every stored row for that day, whether or not the user reads it here.
                AttendanceNotifyBean.deleteAll(AttendanceNotifyBean.class, "time=?",
                        date);
            }
        }
        try {
            // Neither start overload puts an "aId" extra, so this is non-empty only for intents
            // built elsewhere.
            aId =  getIntent().getStringExtra("aId");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reports the message as read with the fixed value "2" and the aId. Both callbacks ignore
        // the result, so a failure changes nothing on screen.
        if (!TextUtils.isEmpty(aId)){
            HttpManage.PushReadInformation(this, schoolid,
                    "" + type,
                    studentid,
                    "2", ""+aId, new Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {

                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {

                        }
                    });
        }
    }

    /**
     * Looks up every view, fills in the default days, switches to daily mode, attaches the list
     * adapter and triggers the first load. The order matters: initButtonStyle and the refresh need
     * the views bound first.
     */
    private void initView() {
        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
        seach = (TextView) findViewById(R.id.seach);
        total = (TextView) findViewById(R.id.total);
        tv_school = (TextView) findViewById(R.id.tv_school);
        leave = (TextView) findViewById(R.id.leave);
        school = (TextView) findViewById(R.id.school);
        late = (TextView) findViewById(R.id.late);
        search_parent = (RelativeLayout) findViewById(R.id.search_parent);
        start_parent = (RelativeLayout) findViewById(R.id.start_parent);
        end_parent = (RelativeLayout) findViewById(R.id.end_parent);
        attendance_total_parent = (RelativeLayout) findViewById(R.id.attendance_total_parent);
        total_parent = (LinearLayout) findViewById(R.id.total_parent);
        tv_search_time = (TextView) findViewById(R.id.tv_search_time);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        xry = (XRecyclerView) findViewById(R.id.xry);

        //默认今天
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // java.sql.Date extends java.util.Date, so SimpleDateFormat formats it like any other
        // date.
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        //格式化时间-->格式化当前时间
        String str = formatter.format(curDate);

        //每次返回到界面都是this day
        searchTime = str;
        // The daily query starts on today unless a notification day overrides it just below.
        tv_search_time.setText(searchTime);
        //过来的消息里自带日期以消息一天为准
        if (!TextUtils.isEmpty(date)){
            searchTime = date;
            tv_search_time.setText(date);
        }

        // The range bounds always start as today, even when a notification day was passed.
        startTime = str;
        endTime = str;
        tv_start_time.setText(startTime);
        tv_end_time.setText(endTime);
        //初始化按钮
        initButtonStyle(true);
        //初始化上拉下拉
        XRecyclerViewTool.initLoad(this, xry, "拼命为小主加载ing", "加载完毕....");
        // Every pull-down, or call to xry.refresh(), passes through onRefresh, which copies the
        // current mode into the daily adapter and then reloads.
        xry.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

                onRefresh = true;
                if (attendanceAdapter != null) {
                    attendanceAdapter.setState(state);
                }
                onRefreshData();
            }

            // Left empty, so each query returns everything in a single response and there is no
            // paging.
            @Override
            public void onLoadMore() {

            }
        });
        // The adapter keeps a reference to mList, so later clear and addAll calls on that list
        // show up after notifyDataSetChanged.
        attendanceAdapter = new AttendanceListRyAdapter(this, mList, studentName);
        xry.setAdapter(attendanceAdapter);
        // Starts a programmatic refresh, which calls onRefresh and therefore onRefreshData for the
        // first load.
        xry.refresh();
    }

    private TextView tv_school;
    private AttendanceListRyAdapter attendanceAdapter;
    /**
     * Shared by both adapters. In daily mode it holds the server records, and in totals mode it
     * holds three placeholder rows.
     */
    ArrayList<AttendanceSearchBean.DataBean> mList = new ArrayList<>();

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    /**
     * Position 0 opens the late list, 1 the early-leave list and 2 the leave list, in the same
     * order as the placeholder rows added in onRefreshData. Each call passes the last parsed
     * totals response, which can be null if the response did not parse. Other positions do
     * nothing.
     */
    @Override
    public void setOnItemClickListener(int position) {
        switch (position) {
            case 0:
                //"迟到"
                LateListActivity.start(this,"迟到",studentName,0,attendanceTotalBean);
                break;
            case 1:
                //"早退"
                LateListActivity.start(this,"早退",studentName,1,attendanceTotalBean);
                break;
            case 2:
                //"请假"
                LateListActivity.start(this,"请假",studentName,2,attendanceTotalBean);
                break;
        }
    }

    private TotalAttendanceListRyAdapter totalAttendanceListRyAdapter;
    private AttendanceTotalBean attendanceTotalBean;

    /**
     * Sends one of four requests to the school server address from UserInfo: teacher or student,
     * and daily or totals. Each callback ends the refresh animation and rebuilds mList and the
     * adapter for its mode.
     */
    private void onRefreshData() {
        if (request_type==2){
            if (state) {
                // Teacher daily records for searchTime, keyed by the "teacherid" parameter.
                doHttpAsync(HttpInfo.Builder()
                        .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getAttenddetails_teacher.action")
                        .addParam("schoolid", schoolid)
                        .addParam("teacherid", studentid)
                        .addParam("date", searchTime)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        //这是刷新，肯定要先清空荣数据
                        mList.clear();
                        if (xry != null) {
                            attendanceAdapter = new AttendanceListRyAdapter(CheckAttendance.this, mList, studentName);
                            xry.setAdapter(attendanceAdapter);
                            attendanceAdapter.notifyDataSetChanged();
                        }
                        if (xry != null && attendanceAdapter != null) {
                            xry.refreshComplete();
                            // Parses the response body. Records are shown only when the data list
                            // is non-null and the status equals "200000". Otherwise the list stays
                            // empty and a toast appears.
                            AttendanceSearchBean bean = new Gson().fromJson(info.getRetDetail(), AttendanceSearchBean.class);
                            if (bean != null && bean.getData() != null && bean.getStatus().equals("200000")) {
                                mList.clear();
                                mList.addAll(bean.getData());
                                if (attendanceAdapter != null) {
                                    attendanceAdapter.notifyDataSetChanged();
                                }
                            } else {
                                ToastUtil.getInstance().show("暂无记录");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        // On network failure the rows already on screen stay, and only the refresh
                        // animation stops.
                        ToastUtil.getInstance().show("网络异常");
                        if (xry != null) {
                            xry.refreshComplete();
                        }
                    }
                });
            } else {
                //统计
                doHttpAsync(HttpInfo.Builder()
                        .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getAttenddetailsCount_teacher.action")
                        .addParam("schoolid", schoolid)
                        .addParam("teacherid", studentid)
                        .addParam("begindate", startTime)
                        .addParam("enddate", endTime)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (xry != null) {
                            xry.refreshComplete();
                        }
                        // Kept in a field even when it is null or has another status, because
                        // setOnItemClickListener passes whatever is stored here.
                        attendanceTotalBean = new Gson().fromJson(info.getRetDetail(), AttendanceTotalBean.class);
                        //这是刷新，肯定要先清空荣数据
                        if(leave!=null){
                            leave.setText("0");
                            school.setText("0");
                            late.setText("0 ");
                            mList.clear();
                            totalAttendanceListRyAdapter = new TotalAttendanceListRyAdapter(CheckAttendance.this, mList, studentName);
                            totalAttendanceListRyAdapter.setOnItemClickListener(CheckAttendance.this);
                            xry.setAdapter(totalAttendanceListRyAdapter);
                            totalAttendanceListRyAdapter.notifyDataSetChanged();
                        }

                        // Fills the counters only when the body parsed, data is present, the
                        // status equals "200000" and the list view still exists.
                        if (attendanceTotalBean != null && attendanceTotalBean.getData() != null && attendanceTotalBean.getStatus().equals("200000")
                                && xry != null) {
                            // Leave shows the size of the leave list, so a list of 3 items shows
                            // "3", and a null list shows "0".
                            leave.setText(attendanceTotalBean.getData().getLeave()==null?"0":""+attendanceTotalBean.getData().getLeave().size());
                            // Shows the server's attenddetailsCount value as given, through string
                            // concatenation.
                            school.setText(""+attendanceTotalBean.getData().getAttenddetailsCount());
                            // Late shows the size of the late list, or "0 " with a trailing space
                            // when the list is null, the same text used by the reset above.
                            late.setText(attendanceTotalBean.getData().getLate()==null?"0 ":""+attendanceTotalBean.getData().getLate().size());
                            mList.clear();
                            // Three rows whose time text is a label: 迟到, 早退, 请假. Their order must
                            // match the position switch in setOnItemClickListener.
                            AttendanceSearchBean.DataBean DataBean = new AttendanceSearchBean.DataBean();
                            DataBean.setTime("迟到");
                            AttendanceSearchBean.DataBean DataBean1 = new AttendanceSearchBean.DataBean();
                            DataBean1.setTime("早退");
                            AttendanceSearchBean.DataBean DataBean2 = new AttendanceSearchBean.DataBean();
                            DataBean2.setTime("请假");
                            mList.add(DataBean);
                            mList.add(DataBean1);
                            mList.add(DataBean2);
                            if (totalAttendanceListRyAdapter != null) {
                                totalAttendanceListRyAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtil.getInstance().show("网络异常");
                        if (xry != null) {
                            xry.refreshComplete();
                        }
                    }
                });
            }
        } else {
            //1.考勤
            if (state) {
                // Student daily records for searchTime. The student request also sends type "0".
                doHttpAsync(HttpInfo.Builder()
                        .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getAttenddetails.action")
                        .addParam("schoolid", schoolid)
                        .addParam("studentid", studentid)
                        .addParam("date", searchTime)
                        .addParam("type", "0")
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        //这是刷新，肯定要先清空荣数据
                        mList.clear();
                        if (xry != null) {
                            attendanceAdapter = new AttendanceListRyAdapter(CheckAttendance.this, mList, studentName);
                            xry.setAdapter(attendanceAdapter);
                            attendanceAdapter.notifyDataSetChanged();
                        }
                        if (xry != null && attendanceAdapter != null) {
                            xry.refreshComplete();
                            AttendanceSearchBean bean = new Gson().fromJson(info.getRetDetail(), AttendanceSearchBean.class);
                            if (bean != null && bean.getData() != null && bean.getStatus().equals("200000")) {
                                mList.clear();
                                mList.addAll(bean.getData());
                                if (attendanceAdapter != null) {
                                    attendanceAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Same flow as the teacher branch, but the empty-result toast
                                // mentions the selected day.
                                ToastUtil.getInstance().show("当天暂无考勤记录");
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtil.getInstance().show("网络异常");
                        if (xry != null) {
                            xry.refreshComplete();
                        }
                    }
                });
            } else {
                //统计
                doHttpAsync(HttpInfo.Builder()
                        .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getAttenddetailsCount.action")
                        .addParam("schoolid", schoolid)
                        .addParam("studentid", studentid)
                        .addParam("begindate", startTime)
                        .addParam("enddate", endTime)
                        .build(), new Callback() {
                    @Override
                    public void onSuccess(HttpInfo info) throws IOException {
                        if (xry != null) {
                            xry.refreshComplete();
                        }
                        // Stored even when invalid, for the same reason as in the teacher branch.
                        attendanceTotalBean = new Gson().fromJson(info.getRetDetail(), AttendanceTotalBean.class);
                        //这是刷新，肯定要先清空荣数据
                        if(leave!=null){
                            leave.setText("0");
                            school.setText("0");
                            late.setText("0 ");
                            mList.clear();
                            totalAttendanceListRyAdapter = new TotalAttendanceListRyAdapter(CheckAttendance.this, mList, studentName);
                            totalAttendanceListRyAdapter.setOnItemClickListener(CheckAttendance.this);
                            xry.setAdapter(totalAttendanceListRyAdapter);
                            totalAttendanceListRyAdapter.notifyDataSetChanged();
                        }

                        // Counters and the three drill-down rows are filled only on a valid
                        // response, otherwise the zeros set above remain.
                        if (attendanceTotalBean != null && attendanceTotalBean.getData() != null && attendanceTotalBean.getStatus().equals("200000")
                                && xry != null) {
                            leave.setText(attendanceTotalBean.getData().getLeave()==null?"0":""+attendanceTotalBean.getData().getLeave().size());
                            school.setText(""+attendanceTotalBean.getData().getAttenddetailsCount());
                            late.setText(attendanceTotalBean.getData().getLate()==null?"0 ":""+attendanceTotalBean.getData().getLate().size());
                            mList.clear();
                            AttendanceSearchBean.DataBean DataBean = new AttendanceSearchBean.DataBean();
                            DataBean.setTime("迟到");
                            AttendanceSearchBean.DataBean DataBean1 = new AttendanceSearchBean.DataBean();
                            DataBean1.setTime("早退");
                            AttendanceSearchBean.DataBean DataBean2 = new AttendanceSearchBean.DataBean();
                            DataBean2.setTime("请假");
                            mList.add(DataBean);
                            mList.add(DataBean1);
                            mList.add(DataBean2);
                            if (totalAttendanceListRyAdapter != null) {
                                totalAttendanceListRyAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpInfo info) throws IOException {
                        ToastUtil.getInstance().show("网络异常");
                        if (xry != null) {
                            xry.refreshComplete();
                        }
                    }
                });

            }
        }

    }

    /**
     * Switches the mode and its visuals together. With b=false, the seach button is unselected and
     * blue, total is selected and white, search_parent is hidden, and both total panels are shown.
     * b=true gives the reverse.
     */
    private void initButtonStyle(boolean b) {
        this.state = b;
        seach.setSelected(b);
        seach.setTextColor(getResources().getColor(b ? R.color.white : R.color.blue_course));
        total.setTextColor(getResources().getColor(!b ? R.color.white : R.color.blue_course));
        total.setSelected(!b);
        search_parent.setVisibility(b ? View.VISIBLE : View.GONE);
        total_parent.setVisibility(b ? View.GONE : View.VISIBLE);
        attendance_total_parent.setVisibility(!b ? View.VISIBLE : View.GONE);
    }


    /**
     * The date fields each open a picker with their own code: 0 for the query day, 1 for the start
     * and 2 for the end. The two mode buttons switch state and reload.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //0查询日期 1开始日期 2结束日期
            case R.id.search_parent:
            case R.id.tv_search_time:
                onEndYearMonthDayTimePicker(0);
                break;
            case R.id.start_parent:
            case R.id.tv_start_time:
                onEndYearMonthDayTimePicker(1);
                break;
            case R.id.end_parent:
            case R.id.tv_end_time:
                onEndYearMonthDayTimePicker(2);
                break;
            case R.id.seach:
                // Ignores a tap on the mode that is already active, which avoids a needless
                // reload.
                if (state) return;
                initButtonStyle(true);
                // Refreshes after the mode switch because onRefreshData reads `state` to choose
                // the endpoint.
                xry.refresh();
                break;
            case R.id.total:
                if (!state) return;
                initButtonStyle(false);
                xry.refresh();
                break;
            default:
                break;
        }
    }

    // 选择时间的方法select the time of one day
    public void onEndYearMonthDayTimePicker(final int type) {
        // Opens a day picker limited to a fixed earliest day up to today. The chosen day is
        // written back to the field selected by `type`, and then the list reloads.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        //格式化时间-->格式化当前时间
        String str = formatter.format(curDate);
        // Splits today's yyyy-MM-dd text into year, month and day. These give both the preselected
        // day and the last day allowed.
        String[] current_split = str.split("-");
        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.HOUR_24);
        Time t = new Time();
        t.setToNow();

        int year = Integer.valueOf(current_split[0]);
        int month = Integer.valueOf(current_split[1]);
        int day = Integer.valueOf(current_split[2]);
        // Because the range ends at today, future days cannot be picked.
        picker.setDateRangeStart(2018, 3, 13);
        picker.setSelectedItem(year, month, day, 0, 0);
        picker.setDateRangeEnd(year, month, day);
        // Start and end time are both 00:00, so only the date part of the pick matters.
        picker.setTimeRangeStart(0, 0);
        picker.setTimeRangeEnd(0, 0);

        // These are ARGB ints: the top line is partly transparent red, and the labels and dividers
        // are opaque red.
        int mTopLineColor = 0x99FF0000;
        int mLableTextColor = 0xFFFF0000;
        int mDividerColor = 0xFFFF0000;

        picker.setTopLineColor(mTopLineColor);
        picker.setLabelTextColor(mLableTextColor);
        picker.setDividerColor(mDividerColor);
        picker.setOnDateTimePickListener(
                new DateTimePicker.OnYearMonthDayTimePickListener() {
                    @Override
                    public void onDateTimePicked(String year,
                                                 String month, String day, String hour, String minute) {
                        // Builds yyyy-MM-dd from the picker's year, month and day strings, which
                        // is the format the queries send.
                        String time_ = String.format(year + "-" + month + "-" + day);
                        String time = String.format(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                        // 0 updates searchTime, 1 updates startTime and 2 updates endTime. Each
                        // case then refreshes, which reruns the query for the current mode.
                        switch (type) {
                            case 0:
                                searchTime = time_;
                                tv_search_time.setText(time_);
                                xry.refresh();
                                break;
                            case 1:
                                startTime = time_;
                                tv_start_time.setText(time_);
                                xry.refresh();
                                break;
                            case 2:
                                endTime = time_;
                                tv_end_time.setText(time_);
                                xry.refresh();
                                break;
                        }
                    }
                });
        // The callback runs only after the user confirms a date, so the fields stay unchanged
        // until then.
        picker.show();
    }
}
