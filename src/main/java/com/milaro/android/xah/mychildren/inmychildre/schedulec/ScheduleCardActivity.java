/*
 * Shows one day's class schedule for a student or teacher. A collapsible month calendar picks the
 * day, a request to the school server fetches that day's periods, and a list shows them. initData
 * reads the launch extras written by start, bounds the calendar from 2018-01-01 to the end of the
 * current year, then loads today. Calendar taps and the year/month popup both rewrite the shared
 * date string and call initList, which picks the endpoint by type and refills Sch_mList, the list
 * the adapter reads.
 */
package com.milaro.android.xah.mychildren.inmychildre.schedulec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.calendarlibrary.CollapseCalendarView;
import com.android.calendarlibrary.manager.CalendarManager;
import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.ScheduleCardBean;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.CommonUtils;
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

import org.joda.time.LocalDate;

public class ScheduleCardActivity extends BaseActivity implements NumberPicker.Formatter,
        NumberPicker.OnScrollListener {
    /**
     * Fields marked BindView are filled only when ButterKnife.bind(this) runs in initData, so they
     * are null before then.
     */
    @BindView(R.id.date)
    CollapseCalendarView calendarView;
    @BindView(R.id.lv)
    ListView mList;
    @BindView(R.id.title_bar)
    EaseTitleBar titleBar;

    private BaseAdapter baseAdapter;
    /**
     * Backing list read by the inner adapter; initList replaces its contents and follows each
     * change with notifyDataSetChanged so the ListView redraws.
     */
    ArrayList<ScheduleCardBean.DataBean> Sch_mList = new ArrayList<>();
    CalendarManager mManager;
    /**
     * Day sent to the server as year-month-day without zero padding, e.g. 2024-3-5; written by
     * initData, the calendar listener and the popup's select button.
     */
    String date = "";

    private String schoolid;
    private String studentName;

    @Override
    protected int initLayout() {
        return R.layout.activity_schedule_card;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        // Binding must come first: every view field used below is null until this call.
        ButterKnife.bind(this);
        titleBar.setLeftImageResource(R.drawable.ease_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> finish());

        // Keys match those written by start; type defaults to 1 when missing, which selects the
        // non-teacher request in initList.
        studentName = getIntent().getStringExtra("studentName");
        schoolid = getIntent().getStringExtra("schoolid");
        userId = getIntent().getStringExtra("userId");
        type = getIntent().getIntExtra("type", 1);

        LocalDate mindate = new LocalDate(2018, 1, 1);
        Calendar dateUtil = Calendar.getInstance();// 获取当前日期
        int localYear = dateUtil.get(Calendar.YEAR);
        // Forcing December and taking that month's last day makes the upper bound the last day of
        // this year: in 2024 localMonth is 11 + 1 = 12 and localDate is 31, giving 2024-12-31.
        dateUtil.set(Calendar.MONTH, 11);// 11表示12月
        int localMonth = dateUtil.get(Calendar.MONTH) + 1;// 1表示1月
        int localDate = dateUtil.getActualMaximum(Calendar.DATE);
        LocalDate maxdate = new LocalDate(localYear, localMonth, localDate);

        // The calendar opens on today in month view; selectable days run from the 2018-01-01 lower
        // bound to the year-end bound above.
        mManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, mindate, maxdate);
        calendarView.init(mManager);
        mManager.setMonthChangeListener((month, mSelected) -> {
        });

        // Listen to clicks on this calendar
        calendarView.setDateSelectListener(date -> {
            // Each tapped day rebuilds the unpadded date and reloads at once.
            this.date = date.getYear() + "-" + date.getMonthOfYear() + "-" + date.getDayOfMonth();
            initList();
        });

        calendarView.setOnYearTitleClickListener(() -> {
            // Tapping the year title opens the year/month picker popup.
            initPopupWindow();
        });

        calendarView.showChinaDay(false);
        calendarView.populateLayout();

        baseAdapter = new BaseAdapter();
        mList.setAdapter(baseAdapter);

        // Today is loaded only after the adapter exists, since initList's callbacks call
        // baseAdapter.notifyDataSetChanged.
        LocalDate now = LocalDate.now();
        this.date = now.getYear() + "-" + now.getMonthOfYear() + "-" + now.getDayOfMonth();
        initList();
    }

    /**
     * 2 selects the teacher schedule request in initList; any other value, including the default
     * 1, selects the other request.
     */
    private int type;

    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    private String userId;

    /**
     * Requests the schedule for the current date and refills the list; the URL is the school
     * address from UserInfo plus an action path, and both branches send schoolid, userId and date.
     */
    private void initList() {
        if (type == 2) {
            HttpManage.getTeacherScheduleCardList(this, UserInfo.instance().getSchoolIP(this) + "/app/customer/getClassScheduleTeacher.action", schoolid, userId, date, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    // Gson returns null for a null or empty body, which the checks below treat as
                    // no data.
                    ScheduleCardBean bean = new Gson().fromJson(info.getRetDetail(), ScheduleCardBean.class);

                    // On status 200000 the old rows are cleared at once; with any other status
                    // they stay until the replacement below.
                    if (Sch_mList != null && bean != null && bean.getStatus() == 200000) {
                        Sch_mList.clear();
                        baseAdapter.notifyDataSetChanged();
                    }

                    // mList becomes null once the bindings are cleared, so a late response then
                    // only shows the no-data toast and stops.
                    if (bean == null || mList == null) {
                        ToastUtil.getInstance().show("暂无信息");
                        return;
                    }

                    // Whatever the status, the list now holds exactly the returned rows; a null
                    // data array leaves it empty without a toast, while an empty array shows the
                    // no-data toast.
                    Sch_mList.clear();
                    if (bean.getData() != null) {
                        Sch_mList.addAll(bean.getData());
                    }
                    baseAdapter.notifyDataSetChanged();

                    if (bean.getData() != null && bean.getData().size() == 0) {
                        ToastUtil.getInstance().show("暂无信息");
                    }
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    // Clearing on failure keeps an earlier day's rows from showing under the newly
                    // chosen date.
                    if (Sch_mList != null) {
                        Sch_mList.clear();
                        baseAdapter.notifyDataSetChanged();
                    }
                    ToastUtil.getInstance().show("网络异常");
                }
            });
        } else {
            // Non-teacher branch: same handling as the teacher branch, except that
            // CommonUtils.setListViewHeightBasedItem is called after each successful refresh.
            HttpManage.getScheduleCardList(this, UserInfo.instance().getSchoolIP(this) + "/app/customer/setClassSchedule.action",
                    schoolid, userId, date, new Callback() {

                        @Override
                        public void onSuccess(HttpInfo info) throws IOException {
                            ScheduleCardBean bean = new Gson().fromJson(info.getRetDetail(), ScheduleCardBean.class);

                            if (Sch_mList != null && bean != null && bean.getStatus() == 200000) {
                                Sch_mList.clear();
                                baseAdapter.notifyDataSetChanged();
                            }

                            if (bean == null || mList == null) {
                                ToastUtil.getInstance().show("暂无信息");
                                return;
                            }

                            Sch_mList.clear();
                            if (bean.getData() != null) {
                                Sch_mList.addAll(bean.getData());
                            }
                            baseAdapter.notifyDataSetChanged();
                            // Called after the adapter is notified, so the list already holds the
                            // new rows.
                            CommonUtils.setListViewHeightBasedItem(mList);

                            if (bean.getData() != null && bean.getData().size() == 0) {
                                ToastUtil.getInstance().show("暂无信息");
                            }
                        }

                        @Override
                        public void onFailure(HttpInfo info) throws IOException {
                            if (Sch_mList != null) {
                                Sch_mList.clear();
                                baseAdapter.notifyDataSetChanged();
                            }
                            ToastUtil.getInstance().show("网络异常");
                        }
                    });
        }
    }


    /**
     * Caches a row's three TextViews in the row's tag so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView curriculum, time, subject;
    }

    /**
     * Adapter over Sch_mList; the baseAdapter field holds this inner class, not the platform class
     * it extends.
     */
    class BaseAdapter extends android.widget.BaseAdapter {
        @Override
        public int getCount() {
            return Sch_mList == null ? 0 : Sch_mList.size();
        }

        @Override
        public Object getItem(int position) {
            return Sch_mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflate and cache only for new rows; recycled rows reuse the holder stored in their
            // tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(ScheduleCardActivity.this).inflate(R.layout.zx_schedule_item, parent, false);
                viewHolder.curriculum = (TextView) convertView.findViewById(R.id.Sch_curriculum);
                viewHolder.time = (TextView) convertView.findViewById(R.id.Sch_time);
                viewHolder.subject = (TextView) convertView.findViewById(R.id.Sch_Subject);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            ScheduleCardBean.DataBean dataBean = Sch_mList.get(position);
            viewHolder.curriculum.setText(dataBean.getSection());
            // Period time is shown as the start and end strings joined by " - ".
            viewHolder.time.setText(dataBean.getStarttime() + " - " + dataBean.getEndtime());
            // A curriculum shorter than two characters, such as an empty string, shows the fixed
            // placeholder text instead.
            viewHolder.subject.setText(dataBean.getCurriculum().length() < 2 ? "无课" : (dataBean.getCurriculum()));
            return convertView;
        }
    }

    /**
     * 年月选择弹框
     */
    View popupView;
    /**
     * Popup state; every initPopupWindow call creates a new window, new pickers and a new
     * animation.
     */
    PopupWindow popupWindow;
    private NumberPicker yearPicker;// 年份选择器
    private NumberPicker monthPicker;// 月份选择器
    private TranslateAnimation animation;
    String selectedYear = "";
    String selectedMonth = "";

    /**
     * Builds and shows a bottom-anchored popup with year and month pickers; its select button
     * moves the calendar to the first of the chosen month and reloads.
     */
    public void initPopupWindow() {
        popupView = View.inflate(this, R.layout.item_date, null);
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.findViewById(R.id.tv_select).setOnClickListener(v -> {
            popupWindow.dismiss();
            popupWindow = null;
            // Uses the pickers' int values, so the date is unpadded: 2024 and 3 give 2024-3-1.
            date = yearPicker.getValue() + "-" + monthPicker.getValue() + "-1";
            calendarView.changeDate(date);
            initList();
        });

        yearPicker = (NumberPicker) popupView.findViewById(R.id.ypicker);//选择年
        monthPicker = (NumberPicker) popupView.findViewById(R.id.mpicker);//选择月

        // Blocking descendant focus keeps the pickers' text fields from taking focus and opening
        // the keyboard.
        yearPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        monthPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        LocalDate now = LocalDate.now();

        yearPicker.setFormatter(this);// 设置格式
        yearPicker.setOnValueChangedListener((picker, oldVal, newVal) -> selectedYear = newVal + "");
        yearPicker.setOnScrollListener(this);

        // Years run from 2018, matching the calendar's lower bound, up to the current year, and
        // start on the current year.
        yearPicker.setMaxValue(now.getYear());
        yearPicker.setMinValue(2018);
        yearPicker.setValue(now.getYear());

        monthPicker.setFormatter(this);// 设置格式
        monthPicker.setOnValueChangedListener((picker, oldVal, newVal) -> selectedMonth = newVal + "");
        monthPicker.setOnScrollListener(this);
        // Months run 1 to 12, and the picker always opens on 1, not the current month.
        monthPicker.setMaxValue(12);
        monthPicker.setMinValue(1);
        monthPicker.setValue(1);


        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the popup, or the back key, dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // Slides the content up from one parent height below its place to its final position over
        // 200 ms, accelerating.
        animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0,
                Animation.RELATIVE_TO_PARENT, 1, Animation.RELATIVE_TO_PARENT, 0);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(200);

        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        // Anchors to the view with id parent, at the bottom centre.
        popupWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupView.startAnimation(animation);
    }

    /**
     * Launches this screen; the four extra keys must match those read in initData, and type 2
     * opens the teacher schedule.
     */
    public static void start(Activity mContext, String userId, String schoolid, String studentName, int type) {
        Intent intent = new Intent(mContext, ScheduleCardActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("schoolid", schoolid);
        intent.putExtra("studentName", studentName);
        intent.putExtra("type", type);
        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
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
}
