/*
 * Shows a student's dorm attendance for one day. A collapsible month calendar picks the day, and
 * each pick asks the server for that day's records and refills the list beneath it. The start
 * method opens the activity with school and student ids, and initData builds nothing when either
 * id is missing. The calendar's year title opens a bottom popup with year and month pickers;
 * confirming it moves the calendar to the first day of that month. The selDate string carries the
 * chosen day from the calendar or popup into the request.
 */
package com.milaro.android.xah.mychildren.safe_school_function;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.joda.time.LocalDate;

public class DormAttendanceActivity extends BaseActivity implements NumberPicker.Formatter, NumberPicker.OnScrollListener {

    EaseTitleBar title_bar;
    CollapseCalendarView date;

    RecyclerView rv_pickup_list;
    /**
     * Handed to the adapter in initData and only ever cleared and refilled in place, never
     * reassigned; each change is followed by notifyDataSetChanged.
     */
    List<AttendanceSearchBean.DataBean> dataList = new ArrayList<>();
    ParentPickupListAdapter adapter;
    private String schoolId;
    private String studentId;
    CalendarManager mManager;

    /**
     * Day as year-month-day without zero padding (month 3, day 5 gives …-3-5), sent as the
     * request's date.
     */
    private String selDate;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private TranslateAnimation animation;
    PopupWindow popupWindow;

    View popupView;
    String Y = "", M = "";

    /**
     * The keys here must match those initData reads; an empty or absent id closes the screen at
     * once.
     */
    public static void start(Activity activity, String schoolId, String studentId) {
        Intent intent = new Intent(activity, DormAttendanceActivity.class);
        intent.putExtra("schoolId", schoolId);
        intent.putExtra("studentId", studentId);
        activity.startActivity(intent);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_pickup_notice;
    }

    /**
     * initData dereferences title_bar, date and rv_pickup_list, so the views must be bound here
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

        // The calendar spans from the start of 2018 to the end of the current year:
        // Calendar.DECEMBER is 11, plus 1 gives month 12, and getActualMaximum gives 31.
        LocalDate mindate = new LocalDate(2018, 1, 1);
        Calendar dateUtil = Calendar.getInstance();
        int localYear = dateUtil.get(Calendar.YEAR);
        dateUtil.set(Calendar.MONTH, Calendar.DECEMBER);
        int localMonth = dateUtil.get(Calendar.MONTH) + 1;
        int localDate = dateUtil.getActualMaximum(Calendar.DAY_OF_MONTH);
        LocalDate maxdate = new LocalDate(localYear, localMonth, localDate);

        // On missing ids the activity shows a toast and finishes, and no calendar, listener or
        // adapter is set up.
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
            // Month changes are ignored; only picking a day rebuilds selDate and loads that day.
            date.setDateSelectListener(date -> {
                selDate = date.getYear() + "-" + date.getMonthOfYear() + "-" + date.getDayOfMonth();
                loadDormAttendance();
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
     * Pads single-digit picker values to two digits, so 7 shows as "07", while 12 or a year such
     * as 2018 pass through unchanged.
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
        date = findViewById(R.id.date);
        rv_pickup_list = findViewById(R.id.rv_pickup_list);
        title_bar = findViewById(R.id.title_bar);
    }

    //获取宿舍信息
    public void loadDormAttendance() {
        HttpManage.getDormAttendanceInfo(DormAttendanceActivity.this, schoolId, selDate, studentId, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                AttendanceSearchBean bean = new Gson().fromJson(info.getRetDetail(), AttendanceSearchBean.class);
                if (bean != null) {
                    // Only status "200000" counts as success; any other status shows the server's
                    // message and keeps the previous rows.
                    if (!bean.getStatus().equals("200000")) {
                        ToastUtil.getInstance().show(bean.getMessage());
                    } else {
                        // Clearing before addAll replaces the previous day's rows; an empty data
                        // list leaves the screen empty.
                        if (dataList.size() > 0) {
                            dataList.clear();
                        }
                        dataList.addAll(bean.getData());

                        // The adapter exists only when initData passed its id check.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ToastUtil.getInstance().show("网络异常，获取出勤数据失败");
                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常 , 获取宿舍考勤失败");
            }
        });


    }

    /**
     * Every year-title click builds a new popup and new pickers, overwriting popupWindow,
     * yearPicker and monthPicker.
     */
    public void initPopupWindow() {
        popupView = View.inflate(this, R.layout.item_date, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Confirming reads the pickers directly and jumps to day 1, so month 3 of the shown year
        // gives "<year>-3-1".
        popupView.findViewById(R.id.tv_select).setOnClickListener(v -> {
            popupWindow.dismiss();
            popupWindow = null;
            selDate = yearPicker.getValue() + "-" + monthPicker.getValue() + "-" + 1;
            date.changeDate(selDate);
        });
        yearPicker = popupView.findViewById(R.id.ypicker);
        monthPicker = popupView.findViewById(R.id.mpicker);
        // Blocking descendant focus keeps the pickers' text fields from taking focus, so values
        // change by scrolling.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        LocalDate now = LocalDate.now();
        yearPicker.setFormatter(this);
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            Y = "" + newVal;
        });
        yearPicker.setOnScrollListener(this);
        // Years run from 2018 to the current year and start on it; months run 1 to 12 and always
        // start at 1.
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


        // A background drawable with focusable and outside-touchable set lets a touch outside the
        // popup dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Slides the popup up from one parent height below to its resting place over 200 ms,
        // accelerating.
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
        popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);

    }


}
