/*
 * Shows a collapsible month calendar for one school, using the school id from the launching intent
 * and the stored login phone, and keeps the chosen day as text in selDate. initListener finds the
 * views. initData then uses those views to set up the back button, the calendar range and the date
 * listeners. If the school id or the phone is null or empty, the page shows a message and closes
 * instead.
 */
package com.milaro.android.xah.mychildren;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.NumberPicker;

import com.android.calendarlibrary.CollapseCalendarView;
import com.android.calendarlibrary.manager.CalendarManager;
import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;

import java.util.Calendar;

import org.joda.time.LocalDate;

/**
 * 我的孩子-委托捡孩子 的历史记录页面
 */

public class EntrustedRecordActivity extends BaseActivity implements NumberPicker.Formatter, NumberPicker.OnScrollListener{

    CollapseCalendarView date_Entrust;
    RecyclerView rv_pickup_list_Entrust;
    EaseTitleBar title_Entrust;

    private String schoolId;
    private String loginPhone;
    private String selDate;

    /**
     * The extra key must match the one initData reads. A null or empty id makes the page close as
     * soon as initData runs.
     */
    public static void start(Activity activity, String schoolid) {
        Intent intent = new Intent(activity, EntrustedRecordActivity.class);
        intent.putExtra("schoolid", schoolid);
        activity.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_entrusted_record;
    }

    @Override
    protected void initListener() {
        // Views are looked up here, so initData relies on this having run before it touches
        // title_Entrust or date_Entrust.
        initView();
    }

    /**
     * Holds the calendar state shared with date_Entrust. It is only created when the school id and
     * phone check in initData passes.
     */
    CalendarManager mManager;

    public void initView() {
        date_Entrust = (CollapseCalendarView) findViewById(R.id.date_entrust);
        rv_pickup_list_Entrust = (RecyclerView) findViewById(R.id.rv_pickup_list_entrust);
        title_Entrust = (EaseTitleBar) findViewById(R.id.title_entrust);
    }

    @Override
    protected void initData() {
        schoolId = getIntent().getStringExtra("schoolid");
        loginPhone = UserInfo.instance().getUserPhone(XahApplication.getInstance());
        LocalDate nowDate = LocalDate.now();
        // Fields are not zero-padded, so month 3, day 5 gives year-3-5. The date-select listener
        // below rebuilds selDate in the same form.
        selDate = nowDate.getYear() + "-" + nowDate.getMonthOfYear() + "-" + nowDate.getDayOfMonth();
        //日历范围：2018年1月1日到当年12月的最后一天
        LocalDate before = new LocalDate(2018, 1, 1);
        // The upper bound is the last day of December in the current year. The month is forced to
        // December, so month becomes 11 + 1 = 12 and getActualMaximum yields 31. Changing only the
        // month cannot roll the day over, because December has 31 days.
        Calendar dataUtil = Calendar.getInstance();
        int year = dataUtil.get(Calendar.YEAR);
        dataUtil.set(Calendar.MONTH, Calendar.DECEMBER);
        int month = dataUtil.get(Calendar.MONTH) + 1;
        int day = dataUtil.getActualMaximum(Calendar.DAY_OF_MONTH);
        LocalDate max = new LocalDate(year, month, day);
        // Both the school id and the login phone must be non-null and non-empty; otherwise none of
        // the title bar or calendar setup runs.
        if (schoolId != null && !"".equals(schoolId)
                && loginPhone != null && !"".equals(loginPhone)) {
            title_Entrust.setLeftImageResource(R.drawable.ease_mm_title_back);
            title_Entrust.setLeftLayoutClickListener(v -> finish());

            // Starts in month view on today, limited to the range from before to max.
            mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, before, max);
            date_Entrust.init(mManager);
            mManager.setMonthChangeListener((date, mSelected) -> {
                //更改月份事件
            });
            date_Entrust.setDateSelectListener(date -> {
                selDate = date.getYear() +"-"+date.getMonthOfYear()+"-"+date.getDayOfMonth();
            });
        } else {
            ToastUtil.getInstance().show("学生信息异常");
            finish();
        }
    }

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {

    }

    @Override
    public String format(int value) {
        return null;
    }
}
