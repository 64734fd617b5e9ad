/*
 * Shows a student's parent pickup records for one day, chosen on a collapsible month calendar, and
 * lists them under it. start supplies school and student ids; initData checks them, wires the
 * calendar and the list, and each day tapped sends a request built from those ids and the shared
 * selDate string to the school's server. A popup with year and month pickers, opened from the
 * calendar's year title, moves the calendar to the first day of a chosen month. Replies land in
 * dataList, which the adapter shows.
 */
package com.milaro.android.xah.mychildren.safe_school_function;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.android.calendarlibrary.CollapseCalendarView;
import com.android.calendarlibrary.manager.CalendarManager;
import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.ParentPickupListAdapter;
import com.milaro.android.xah.bean.AttendanceSearchBean;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;

public class PickupNoticeActivity extends BaseActivity implements NumberPicker.Formatter, NumberPicker.OnScrollListener {

    EaseTitleBar title_bar;
    CollapseCalendarView date;

    RecyclerView rv_pickup_list;
    /**
     * Handed to the adapter in initData and only cleared and refilled in place, so the adapter
     * keeps the same list object throughout.
     */
    List<AttendanceSearchBean.DataBean> dataList = new ArrayList<>();
    ParentPickupListAdapter adapter;
    private String schoolId;
    private String studentId;
    CalendarManager mManager;

    /**
     * Day as year-month-day without zero padding (month 3, day 5 gives …-3-5), sent as the
     * request's date parameter.
     */
    private String selDate;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private TranslateAnimation animation;
    PopupWindow popupWindow;


    View popupView;
    String Y = "", M = "";

    public static void start(Activity activity, String schoolId, String studentId) {
        Intent intent = new Intent(activity, PickupNoticeActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("studentId", studentId);
        activity.startActivity(intent);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_pickup_notice;
    }

    /**
     * initData dereferences title_bar, date and rv_pickup_list, so initView must have bound them
     * before it runs.
     */
    @Override
    protected void initListener() {
        initView();
    }

    @Override
    protected void initData() {
        schoolId = getIntent().getStringExtra("schoolId");
        studentId = getIntent().getStringExtra("studentId");

        LocalDate now = LocalDate.now();
        selDate = now.getYear() + "-" + now.getMonthOfYear() + "-" + now.getDayOfMonth();

        // The calendar runs from the start of 2018 to the end of the current year:
        // Calendar.DECEMBER is 11, plus 1 gives month 12, and getActualMaximum gives day 31.
        LocalDate mindate = new LocalDate(2018, 1, 1);
        Calendar dateUtil = Calendar.getInstance();
        int localYear = dateUtil.get(Calendar.YEAR);
        dateUtil.set(Calendar.MONTH, Calendar.DECEMBER);
        int localMonth = dateUtil.get(Calendar.MONTH) + 1;
        int localDate = dateUtil.getActualMaximum(Calendar.DAY_OF_MONTH);
        LocalDate maxdate = new LocalDate(localYear, localMonth, localDate);

        // Without both ids the activity only shows a toast and finishes; the calendar, listeners
        // and adapter stay unset.
        if (schoolId == null || "".equals(schoolId) || studentId == null || "".equals(studentId)) {
            ToastUtil.getInstance().show("学生信息异常");
            finish();
        } else {
            title_bar.setLeftImageResource(R.drawable.ease_mm_title_back);
            title_bar.setLeftLayoutClickListener(view -> finish());

            mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH,
                    mindate, maxdate);
            date.init(mManager);
            mManager.setMonthChangeListener((newMonth, mSelectedDate) -> {
            });
            // Month changes are ignored; picking a day rebuilds selDate and fetches that day's
            // pickup records.
            date.setDateSelectListener(date -> {
                selDate = date.getYear() + "-" + date.getMonthOfYear() + "-" + date.getDayOfMonth();
                getParentPickupInfo();
            });
            date.setOnYearTitleClickListener(this::initPopupWindow);

            adapter = new ParentPickupListAdapter(this, dataList);
            rv_pickup_list.setLayoutManager(new LinearLayoutManager(this));
            rv_pickup_list.setAdapter(adapter);

            //设置显示当前日期
            date.changeDate(selDate);
            date.showChinaDay(false);
            date.populateLayout();
        }
    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }


    /**
     * Pads single-digit values to two digits, so 7 shows as "07", while 12 and years from 2018 up
     * pass through unchanged.
     */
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

    public void initView() {
        date = (CollapseCalendarView) findViewById(R.id.date);
        rv_pickup_list = (RecyclerView) findViewById(R.id.rv_pickup_list);
        title_bar = (EaseTitleBar) findViewById(R.id.title_bar);
    }

    /**
     * Posts to the school address held by UserInfo plus a fixed path, with school id, student id,
     * the fixed type "2" and selDate as parameters, in UTF-8 both ways; the URL is logged first.
     */
    public void getParentPickupInfo() {
            Log.d("getParentPickupInfo", "接送通知记录ip: " + UserInfo.instance().getSchoolIP(this) + "/app/customer/getAttenddetails.action");
            doHttpAsync(
                    HttpInfo.Builder()
                            .setResponseEncoding("UTF-8")
                            .setRequestEncoding("UTF-8")
                            .setUrl(UserInfo.instance().getSchoolIP(this) + "/app/customer/getAttenddetails.action")
                            .addParam("schoolid", schoolId)
                            .addParam("studentid", studentId)
                            .addParam("type", "2")
                            .addParam("date", selDate)
                            .build(),
                    new Callback() {
                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            AttendanceSearchBean bean = new Gson().fromJson(info.getRetDetail(), AttendanceSearchBean.class);
                            // Old rows are cleared before the reply is examined, so every reply,
                            // failures included, leaves the list empty unless new rows arrive.
                            if (dataList.size() > 0) {
                                dataList.clear();
                                if (adapter != null) {
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            if (bean != null) {
                                // A null status or "200001" shows a network error, and "200002"
                                // shows the server's message over an empty list. Any other status,
                                // such as "200000", appends the returned rows.
                                if (bean.getStatus() != null && !bean.getStatus().equals("200001")) {
                                    if (bean.getStatus().equals("200002")) {
                                        ToastUtil.getInstance().show(bean.getMessage());
                                        // The adapter is null only when initData's id check
                                        // failed.
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        dataList.addAll(bean.getData());
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                } else {
                                    ToastUtil.getInstance().show("网络异常,获取出勤数据失败");
                                }
                            } else {
                                ToastUtil.getInstance().show("网络异常，获取出勤数据失败");
                            }
                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            // Transport failures only show a toast; the list keeps whatever it
                            // held before the request.
                            ToastUtil.getInstance().show("网络异常，获取接送记录失败");
                        }
                    });
    }

    /**
     * Each year-title click builds a new popup and new pickers, overwriting popupWindow,
     * yearPicker and monthPicker.
     */
    public void initPopupWindow() {
        popupView = View.inflate(this, R.layout.item_date, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Confirming dismisses the popup, reads both pickers directly and jumps to day 1: month 3
        // of the shown year gives "<year>-3-1".
        popupView.findViewById(R.id.tv_select).setOnClickListener(v -> {
            popupWindow.dismiss();
            popupWindow = null;
            selDate = yearPicker.getValue() + "-" + monthPicker.getValue() + "-" + 1;
            date.changeDate(selDate);
        });
        yearPicker = (NumberPicker) popupView.findViewById(R.id.ypicker);
        monthPicker = (NumberPicker) popupView.findViewById(R.id.mpicker);
        // Blocking descendant focus stops the pickers' text fields from taking focus, so values
        // change only by scrolling or tapping.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        LocalDate now = LocalDate.now();
        yearPicker.setFormatter(this);
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            Y = "" + newVal;
        });
        yearPicker.setOnScrollListener(this);
        // Years run from 2018 to the current year and start there; months run 1 to 12 and always
        // start at 1, not the current month.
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


        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Slides the popup up from one parent height below its final position to rest over 200 ms,
        // speeding up as it moves.
        animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 1.0f,
                TranslateAnimation.RELATIVE_TO_PARENT, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Anchored to the view with id parent, at the bottom of the screen and centred
        // horizontally.
        popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);

    }


}
