/*
 * Shows attendance totals for one person over a range of days: the leave count, the attendance
 * count and the late count, fetched from the school server. The host must call setParm first to
 * store the ids, the tab type and a starting day. The base class's setListener then copies that
 * day into both ends of the range, zeroes the three counters and sends the first request. Tapping
 * either date opens a picker capped at today, and each choice replaces that end of the range and
 * queries again. The latest parsed response is kept so each of the three rows can pass it to
 * LateListActivity.
 */
package com.milaro.android.xah.mychildren.inmychildre.checkatten.fragment;

import android.text.TextUtils;
import android.text.format.Time;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.bean.AttendanceTotalBean;
import com.milaro.android.xah.common.base.BaseFragment;
import com.milaro.android.xah.mychildren.inmychildre.checkatten.LateListActivity;
import com.milaro.android.xah.mychildren.inmychildre.leaves.picker.DateTimePicker;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.joda.time.LocalDate;

public class CheckAttendanceTotalFragment extends BaseFragment {
    @BindView(R.id.tv_start_time)
    TextView tv_start_time;
    @BindView(R.id.tv_end_time)
    TextView tv_end_time;
    @BindView(R.id.leave)
    TextView leave;
    @BindView(R.id.school)
    TextView school;
    @BindView(R.id.late)
    TextView late;
    @BindView(R.id.ry_late)
    RelativeLayout ry_late;
    @BindView(R.id.ry_leaveearly)
    RelativeLayout ry_leaveearly;
    @BindView(R.id.ry_leave)
    RelativeLayout ry_leave;
    private String schoolid;
    /**
     * Sent as studentid to the student endpoint but as teacherid when type is 1, so it holds the
     * id of whoever the tab is for.
     */
    private String studentid;
    private String studentName;
    /**
     * Only the value 1 changes behaviour here, by choosing the teacher endpoint in onRefreshData.
     */
    private int type;
    /**
     * The two ends of the range, sent as begindate and enddate. Both start as date and then change
     * separately through the picker.
     */
    String startTime;
    String endTime;
    /**
     * The day the range starts on, as given to setParm or built there from today's date when it is
     * empty.
     */
    private String date;
    /**
     * The last parsed response, kept even when its status is not the success code. It stays null
     * until the first reply, so tapping a row before then opens the list with null.
     */
    private AttendanceTotalBean attendanceTotalBean;

    public static CheckAttendanceTotalFragment instance() {
        return new CheckAttendanceTotalFragment();
    }

    /**
     * Must run before setListener, which copies date into both ends of the range and sends the
     * first request. type 1 (the teacher tab) selects the teacher endpoint, as on the search page.
     */
    public void setParm(String schoolid, String studentid, String studentName, int type, String date) {
        this.schoolid = schoolid;
        this.studentid = studentid;
        this.studentName = studentName;
        this.type = type;
        this.date = date;
        LocalDate now = LocalDate.now();
        // The getters return plain ints, so the fallback is not zero-padded: month 3 and day 5 end
        // the string with "-3-5", unlike the yyyy-MM-dd pattern used below.
        if (TextUtils.isEmpty(date)) {
            this.date = now.getYear() + "-" + now.getMonthOfYear()
                    + "-" + now.getDayOfMonth();
        }

    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void setListener() {
        // Each row opens the same detail screen with its own title and list code (0 for the late
        // row, 2 for leave, 1 for leave-early) and hands over the whole cached response.
        ry_late.setOnClickListener(v -> {
            LateListActivity.start(getActivity(), "迟到", studentName, 0, attendanceTotalBean);
        });
        ry_leave.setOnClickListener(v -> {
            LateListActivity.start(getActivity(), "请假", studentName, 2, attendanceTotalBean);
        });
        ry_leaveearly.setOnClickListener(v -> {
            LateListActivity.start(getActivity(), "早退", studentName, 1, attendanceTotalBean);
        });
        // The argument tells the picker callback which end of the range to replace: 1 replaces the
        // start and 2 replaces the end.
        tv_start_time.setOnClickListener(v -> {
            onEndYearMonthDayTimePicker(1);
        });
        tv_end_time.setOnClickListener(v -> {
            onEndYearMonthDayTimePicker(2);
        });
        // Both ends get the same day, so the first request covers a single day. The counters read
        // zero until the reply arrives.
        startTime = date;
        endTime = date;
        tv_start_time.setText(date);
        tv_end_time.setText(date);
        leave.setText("0");
        school.setText("0");
        late.setText("0");
        onRefreshData();
    }

    private void onRefreshData() {
        // type 1 queries the teacher endpoint, everything else the student one
        if (type == 1) {
            HttpManage.doHttpAsync(this, HttpInfo.Builder()
                            .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getAttenddetailsCount_teacher.action")
                            .addParam("schoolid", schoolid)
                            .addParam("teacherid", studentid)
                            .addParam("begindate", startTime)
                            .addParam("enddate", endTime).build()
                    , new Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            // The bean is stored before any status check, so a reply with another
                            // status still replaces what the rows hand to the list screens.
                            attendanceTotalBean = new Gson().fromJson(info.getRetDetail(), AttendanceTotalBean.class);
                            if (attendanceTotalBean != null && attendanceTotalBean.getData() != null) {
                                // Only status "200000" updates the counters. The tv_start_time
                                // check matters because unbind sets every bound view to null, and
                                // a reply can arrive after that.
                                if (attendanceTotalBean.getStatus().equals("200000") && tv_start_time != null) {
                                    // Leave and late show the size of their lists, or 0 when the
                                    // list is absent. The middle counter shows attenddetailsCount
                                    // as the server sends it.
                                    leave.setText(attendanceTotalBean.getData().getLeave() == null ? "0" : "" + attendanceTotalBean.getData().getLeave().size());
                                    school.setText("" + attendanceTotalBean.getData().getAttenddetailsCount());
                                    late.setText(attendanceTotalBean.getData().getLate() == null ? "0 " : "" + attendanceTotalBean.getData().getLate().size());
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            // On failure the counters keep their previous values and only a toast
                            // is shown.
                            ToastUtil.getInstance().show("网络异常");
                        }
                    });
        } else {
            // Handled the same way as the teacher branch; only the URL and the name of the id
            // parameter differ.
            HttpManage.doHttpAsync(this, HttpInfo.Builder()
                            .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getAttenddetailsCount.action")
                            .addParam("schoolid", schoolid)
                            .addParam("studentid", studentid)
                            .addParam("begindate", startTime)
                            .addParam("enddate", endTime).build()
                    , new Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            attendanceTotalBean = new Gson().fromJson(info.getRetDetail(), AttendanceTotalBean.class);
                            if (attendanceTotalBean != null && attendanceTotalBean.getData() != null) {
                                if (attendanceTotalBean.getStatus().equals("200000") && tv_start_time != null) {
                                    leave.setText(attendanceTotalBean.getData().getLeave() == null ? "0" : "" + attendanceTotalBean.getData().getLeave().size());
                                    school.setText("" + attendanceTotalBean.getData().getAttenddetailsCount());
                                    late.setText(attendanceTotalBean.getData().getLate() == null ? "0 " : "" + attendanceTotalBean.getData().getLate().size());
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            ToastUtil.getInstance().show("网络异常");
                        }
                    });
        }
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected boolean isApplyEventBus() {
        return false;
    }

    @Override
    protected boolean isApplyButterKnife() {
        return true;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_attendance_total;
    }

    public void onEndYearMonthDayTimePicker(final int type) {
        // Today is formatted as yyyy-MM-dd and split on "-" into year, month and day ints. Those
        // become both the last day that can be picked and the day first selected.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(System.currentTimeMillis());
        String current_date = sdf.format(date);
        String[] current_split = current_date.split("-");
        DateTimePicker picker = new DateTimePicker(getActivity(), DateTimePicker.HOUR_24);
        Time t = new Time();
        t.setToNow();
        int year = Integer.valueOf(current_split[0]);
        int month = Integer.valueOf(current_split[1]);
        int day = Integer.valueOf(current_split[2]);
        int hour = 0;
        // Days run from a fixed first day up to today, so no future day can be picked.
        picker.setDateRangeStart(2018, 3, 13);
        picker.setSelectedItem(year, month, day, 0, 0);
        picker.setDateRangeEnd(year, month, day);
        // Hour and minute are pinned to 0:00 at both ends, and only the date parts reach the
        // range.
        picker.setTimeRangeStart(hour, 0);
        picker.setTimeRangeEnd(0, 0);
        picker.setTopLineColor(0x99FF0000);
        picker.setLabelTextColor(0xffff0000);
        picker.setDividerColor(0xffff0000);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {

            @Override
            public void onDateTimePicked(String year, String month, String day,
                                         String hour, String minute) {
                String time_ = String.format(year + "-" + month + "-" + day);
                String.format(year + "-" + month + "-" + day + " " + hour + ":" + minute);
                // This switch reads the method's own type argument, which hides the fragment's
                // type field. Any value other than 1 or 2 drops the pick, and every accepted pick
                // queries at once with the other end unchanged.
                switch (type) {
                    case 1:
                        startTime = time_;
                        tv_start_time.setText(time_);
                        onRefreshData();
                        break;
                    case 2:
                        endTime = time_;
                        tv_end_time.setText(time_);
                        onRefreshData();
                        break;
                }

            }
        });
        picker.show();
    }

}
