/*
 * Shows one day's attendance records under a collapsible month calendar: a student's records, or a
 * teacher's when type is 1. The host must call setParm before initData runs, because initData
 * hands the stored date to the calendar and the request callbacks read the id, name and type.
 * Picking a day rebuilds the date string and calls onRefreshData, which posts to the school server
 * and refills the shared mList behind the RecyclerView adapter. Tapping the year title opens a
 * bottom popup with year and month pickers, and its select button moves the calendar to the first
 * day of the chosen month.
 */
package com.milaro.android.xah.mychildren.inmychildre.checkatten.fragment;

import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import butterknife.BindView;

import com.android.calendarlibrary.CollapseCalendarView;
import com.android.calendarlibrary.manager.CalendarManager;
import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.adapter.AttendanceSearchAdapter;
import com.milaro.android.xah.bean.AttendanceSearchBean;
import com.milaro.android.xah.common.base.BaseFragment;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.joda.time.LocalDate;

/**
 * Implementing Formatter and OnScrollListener lets this fragment act as the formatter and scroll
 * listener of both popup pickers.
 */
public class CheckAttendanceSearchFragment extends BaseFragment implements NumberPicker.Formatter, NumberPicker.OnScrollListener {


    @BindView(R.id.date)
    CollapseCalendarView calendarView;
    @BindView(R.id.lv)
    RecyclerView listView;

    private String schoolid;
    private int type;

    AttendanceSearchAdapter adapter;
    /**
     * Backs every adapter this class creates. It is cleared and refilled in place rather than
     * replaced, so notifyDataSetChanged is enough for the attached adapter to show new rows.
     */
    ArrayList<AttendanceSearchBean.DataBean> mList = new ArrayList<>();
    CalendarManager mManager;
    View popupView;
    PopupWindow popupWindow;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    String Y = "";
    String M = "";
    private TranslateAnimation animation;
    private String date;

    private String studentid;
    private String studentName;

    public static CheckAttendanceSearchFragment instance() {
        return new CheckAttendanceSearchFragment();
    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    /**
     * Stores the query parameters. A null or empty date becomes today as year-month-day with no
     * zero padding, so a month of 3 yields "3" and not "03". That is the same format the calendar
     * listener and the popup produce.
     */
    public void setParm(String schoolid, String studentid, String studentName, int type, String date) {
        this.schoolid = schoolid;
        this.studentid = studentid;
        this.studentName = studentName;
        this.type = type;

        LocalDate now = LocalDate.now();
        this.date = date;
        if (TextUtils.isEmpty(date)) {
            this.date = now.getYear() + "-" + now.getMonthOfYear() + "-" + now.getDayOfMonth();
        }

    }

    @Override
    protected void initData() {

        // The range runs from the fixed minimum date to the last day of December of the current
        // year. MONTH is forced to 11, so localMonth becomes 12 and getActualMaximum returns 31.
        LocalDate mindate = new LocalDate(2018, 1, 1);
        Calendar dateUtil = Calendar.getInstance();
        int localYear = dateUtil.get(Calendar.YEAR);
        dateUtil.set(Calendar.MONTH, 11);
        int localMonth = dateUtil.get(Calendar.MONTH) + 1;
        int localDate = dateUtil.getActualMaximum(Calendar.DATE);
        LocalDate maxdate = new LocalDate(localYear, localMonth, localDate);

        // The manager opens on today in month view. The month-change listener is empty, so paging
        // between months fetches nothing.
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, mindate, maxdate);
        calendarView.init(mManager);
        mManager.setMonthChangeListener((startDate, endDate) -> {
        });
        // A selected day replaces date in the unpadded year-month-day form and immediately fetches
        // records for that day.
        calendarView.setDateSelectListener((date) -> {
            this.date = date.getYear() + "-" + date.getMonthOfYear() + "-" + date.getDayOfMonth();
            onRefreshData();
        });

        calendarView.setOnYearTitleClickListener(() -> {
            initPopupWindow();
        });

        // The adapter wraps mList itself, so later refills only need a notify to update rows.
        adapter = new AttendanceSearchAdapter(getActivity(), mList, studentName);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);

        // Moves the calendar to the date from setParm. Without setParm, date would be null here.
        calendarView.changeDate(date);

        calendarView.showChinaDay(false);
        calendarView.populateLayout();
    }

    @Override
    protected void initTitle() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_attendance_search;
    }

    /**
     * Both branches post schoolid and date to the server address from UserInfo. The teacher branch
     * sends the id as teacherid. The other branch sends it as studentid, together with a type of
     * "0", to the student endpoint.
     */
    private void onRefreshData() {

        // type 1 queries teacher attendance, any other type student attendance
        if (type == 1) {
            HttpManage.doHttpAsync(this, HttpInfo.Builder()
                    .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getAttenddetails_teacher.action")
                    .addParam("schoolid", schoolid)
                    .addParam("teacherid", studentid)
                    .addParam("date", date)
                    .build(), new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    // Every reply first empties the list and attaches a fresh adapter, so the
                    // previous day's rows disappear even when the new day has none. The listView
                    // null check skips view work once unbind has cleared the bound fields.
                    mList.clear();
                    if (listView != null) {
                        adapter = new AttendanceSearchAdapter(getActivity(), mList, studentName);
                        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    if (listView != null && adapter != null) {
                        // Rows are shown only when the body parses, its data is non-null and its
                        // status equals "200000". In every other case a toast reports no record
                        // for the day and the list stays empty.
                        AttendanceSearchBean attendanceSearchBean = new Gson().fromJson(info.getRetDetail(), AttendanceSearchBean.class);
                        if (attendanceSearchBean != null && attendanceSearchBean.getData()!=null && attendanceSearchBean.getStatus().equals("200000")) {
                            mList.clear();
                            mList.addAll(attendanceSearchBean.getData());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.getInstance().show("当天暂无考勤记录");
                        }
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    // A failure only shows a network-error toast and leaves the rows already on
                    // screen in place.
                    ToastUtil.getInstance().show("网络异常");
                }
            });
        } else {
            HttpManage.doHttpAsync(this, HttpInfo.Builder()
                    .setUrl(UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getAttenddetails.action")
                    .addParam("schoolid", schoolid)
                    .addParam("studentid", studentid)
                    .addParam("type", "0")
                    .addParam("date", date)
                    .build(), new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    // Logs the student endpoint path. The handling that follows matches the
                    // teacher branch step for step.
                    Log.d("URL_ATTENDANCE_SEARCH", "获取学生校门考勤路径：" + UserInfo.instance().getSchoolIP(XahApplication.getInstance()) + "/app/customer/getAttenddetails.action");

                    mList.clear();
                    if (listView != null) {
                        adapter = new AttendanceSearchAdapter(getActivity(), mList, studentName);
                        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }

                    if (listView != null && adapter != null) {
                        AttendanceSearchBean attendanceSearchBean = new Gson().fromJson(info.getRetDetail(), AttendanceSearchBean.class);
                        if (attendanceSearchBean != null && attendanceSearchBean.getData()!=null && attendanceSearchBean.getStatus().equals("200000")) {
                            mList.clear();
                            mList.addAll(attendanceSearchBean.getData());
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil.getInstance().show("当天暂无考勤记录");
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
    public String format(int value) {
        String tmpStr = String.valueOf(value);
        if (value < 10) {
            tmpStr = "0" + tmpStr;
        }
        return tmpStr;
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }

    @Override
    protected boolean isApplyButterKnife() {
        return true;
    }

    @Override
    protected boolean isApplyEventBus() {
        return true;
    }

    /**
     * Builds a new popup and picker setup on every call. It shows the popup at the bottom of the
     * view with id parent in the fragment's rootView and slides its content up from below over 200
     * ms.
     */
    public void initPopupWindow() {

        popupView = View.inflate(getActivity(), R.layout.item_date, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.findViewById(R.id.tv_select).setOnClickListener((v) -> {
            popupWindow.dismiss();
            popupWindow = null;
            // getValue returns raw ints, so month 4 produces "...-4-1" with no padding, whatever
            // the formatter displays.
            date = yearPicker.getValue() + "-" + monthPicker.getValue() + "-1";
            calendarView.changeDate(date);
        });
        yearPicker = (NumberPicker) popupView.findViewById(R.id.ypicker);
        monthPicker = (NumberPicker) popupView.findViewById(R.id.mpicker);
        // Blocking descendant focus stops each picker's inner text field from taking focus for
        // typing.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        LocalDate now = LocalDate.now();
        yearPicker.setFormatter(this);
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            Y = "" + newVal;
        });
        yearPicker.setOnScrollListener(this);
        // The maximum is set before the minimum and the value so that the current year always
        // falls inside the range. The month picker always starts at 1 rather than at the month
        // currently shown.
        yearPicker.setMaxValue(now.getYear());
        yearPicker.setMinValue(2018);
        yearPicker.setValue(now.getYear());

        monthPicker.setFormatter(this);
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            M = "" + newVal;
        });
        monthPicker.setOnScrollListener(this);
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(1);


        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        //动画效果
        animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow.showAtLocation((View) rootView.findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }
}
