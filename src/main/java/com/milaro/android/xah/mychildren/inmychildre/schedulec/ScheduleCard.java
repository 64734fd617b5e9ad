/*
 * Shows a month calendar and, below it, a list of timetable rows for the selected day of one
 * student or teacher. Launch goes through start, which packs user, school, name, a role flag and
 * optionally a year/month/day array into the intent. initListener unpacks these, builds the
 * calendar with initDate and calls initList. initList fetches the day's rows over HTTP into
 * Sch_mList, puts a header row at index 0 and refreshes the inner BaseAdapter, which draws row 0
 * as a column header. Tapping a calendar day changes the date field and refetches; tapping the
 * title opens a picker that relaunches this screen on the first of the chosen month.
 */
package com.milaro.android.xah.mychildren.inmychildre.schedulec;

import android.app.Activity;
import android.content.Intent;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.ScheduleCardBean;
import com.milaro.android.xah.mychildren.inmychildre.leaves.picker.DateTimePicker;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.third.calendar.CalendarDateView;
import com.milaro.android.xah.third.calendar.CalendarLayout;
import com.milaro.android.xah.third.calendar.CalendarUtil;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 日历表
 */
public class ScheduleCard extends BaseActivity {


    @BindView(R.id.calendarDateView)
    CalendarDateView mCalendarDateView;
    @BindView(R.id.date_parent)
    CalendarLayout date_parent;
    @BindView(R.id.Sch_title)
    TextView mTitle;
    @BindView(R.id.Sch_list)
    ListView mList;
    @BindView(R.id.guide_iv)
    ImageView revision_guide;

    int state=1;
    private BaseAdapter baseAdapter;
    /**
     * Backing list for BaseAdapter, filled only by the initList callbacks; after a successful
     * response index 0 holds the synthetic header row and real rows start at index 1.
     */
    ArrayList<ScheduleCardBean.DataBean> Sch_mList = new ArrayList<>();
    private EaseTitleBar titleBar;
    private String studentName;
    private String schoolid;
    private String userId;
    /**
     * Day string sent with the request; initDate writes it without zero padding while calendar
     * taps pad month and day to two digits, so month 3 becomes "3" in the first case and "03" in
     * the second.
     */
    private String date;
    /**
     * Role flag read from the intent with default 1; only the value 2 selects the teacher endpoint
     * in initList.
     */
    private int type;

    @Override
    protected int initLayout() {
        return R.layout.zx_schedule_card;
    }

    /**
     * Opens the screen without a date array, so initListener falls back to today's year, month and
     * day.
     */
    public static void start(Activity mContext, String userId, String schoolid,String studentName,int type) {
        Intent intent=new Intent(mContext,ScheduleCard.class);
        intent.putExtra("userId",userId);intent.putExtra("schoolid",schoolid);intent.putExtra("studentName",studentName);
        intent.putExtra("type",type);

        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    /**
     * Same as the other start plus dateArr under "arrlist"; initListener hands it straight to
     * initDate, which reads indexes 0, 1 and 2 as year, month and day, so the array needs at least
     * three elements.
     */
    public static void start(Activity mContext, String userId, String schoolid,String studentName,int type,int[] dateArr) {
        Intent intent=new Intent(mContext,ScheduleCard.class);
        intent.putExtra("userId",userId);intent.putExtra("schoolid",schoolid);intent.putExtra("studentName",studentName);
        intent.putExtra("type",type);
        intent.putExtra("arrlist",dateArr);

        mContext.startActivity(intent);
        mContext.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }


    @Override
    protected void onEventComing(EventAction eventAction) {
        int eventCode = eventAction.eventCode;
    }

    @Override
    protected void initListener() {
        // Binding has to run first; every BindView field stays null until this call.
        ButterKnife.bind(this);

        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImageResource(R.drawable.ease_mm_title_back);
        titleBar.setLeftLayoutClickListener(v -> finish());
        studentName=getIntent().getStringExtra("studentName");
        schoolid=getIntent().getStringExtra("schoolid");
        userId=getIntent().getStringExtra("userId");
        type=getIntent().getIntExtra("type",1);

        int[] date;

        if (getIntent().getIntArrayExtra("arrlist")==null){
            date = CalendarUtil.getYMD(new Date());
        }else {
            date=getIntent().getIntArrayExtra("arrlist");
        }



        initDate(date);

        // The request is issued before baseAdapter is assigned below, and its success callback
        // calls notifyDataSetChanged on that field, so the adapter must exist by the time a
        // response is delivered.
        initList();

        baseAdapter = new BaseAdapter();
        mList.setAdapter(baseAdapter);

        // The guide image is shown on every launch and hidden by a single tap on it.
        revision_guide.setVisibility(View.VISIBLE);
        revision_guide.setOnClickListener(view -> revision_guide.setVisibility(View.GONE));
        mTitle.setOnClickListener(v -> {

            onEndYearMonthDayTimePicker();
        });


    }

    private void initDate(int[] date) {
        // Title uses slashes and the request date uses dashes, both built from the same three
        // array entries without padding.
        mTitle.setText(date[0] + "/" + date[1] + "/" + date[2]);
        this.date=date[0] + "-" + date[1] + "-" + date[2];

        // Cell factory for the calendar grid: a cell view is inflated and sized to 48 through
        // Utils.px only when none is recycled, then its text is reset to the day number on every
        // call.
        mCalendarDateView.setAdapter((convertView, parent, bean) -> {


            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zx_item_calendar, null);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(Utils.px(48), Utils.px(48));
                convertView.setLayoutParams(layoutParams);
            }
            TextView text = convertView.findViewById(R.id.text);
            text.setText(bean.day + "");

            // A nonzero mothFlag gets white text and zero gets black, set in both branches so
            // recycled cells never keep the other color.
            if (bean.mothFlag != 0) {
                text.setTextColor(0xffffffff);
            } else {
                text.setTextColor(0xff000000);
            }

            return convertView;
        }, date);
        mCalendarDateView.setCaledarTopViewChangeListener(topView -> {

        });
        // Selecting a day rewrites both the title and the request date with padded month and day,
        // then refetches the list for that day.
        mCalendarDateView.setOnItemClickListener((view, postion, bean) -> {
            mTitle.setText(bean.year + "/" + getDisPlayNumber(bean.moth) + "/" + getDisPlayNumber(bean.day));
            this.date=bean.year + "-" + getDisPlayNumber(bean.moth) + "-" + getDisPlayNumber(bean.day);

            initList();
        });

    }

    public void onEndYearMonthDayTimePicker() {
        // The current year and month come from formatting now as yyyy-MM-dd and splitting on
        // dashes, so index 0 is the year and index 1 the month.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        java.sql.Date curDate = new java.sql.Date(System.currentTimeMillis());
        String str = simpleDateFormat.format(curDate);
        String[] current_split = str.split("-");

        DateTimePicker picker = new DateTimePicker(this, DateTimePicker.HOUR_24);
        Time t = new Time();
        t.setToNow();
        int currentYear = Integer.valueOf(current_split[0]);
        int currentMonth = Integer.valueOf(current_split[1]);
        int currentDay = 0;
        int currentHour = 0;
        int currentMinute = 0;
        // The selectable range starts at year 2018, month 3 and ends at the current year and
        // month; the day, hour and minute arguments are all passed as zero.
        picker.setDateRangeStart(2018, 3, currentDay);
        picker.setSelectedItem(currentYear, currentMonth, currentDay, currentHour, currentMinute);
        picker.setDateRangeEnd(currentYear, currentMonth, currentDay);
        picker.setTimeRangeStart(currentHour, 0);
        picker.setTimeRangeEnd(0, 0);
        picker.setTopLineColor(0x99FF0000);
        picker.setLabelTextColor(0xFFFF0000);
        picker.setDividerColor(0xFFFF0000);
        picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
            @Override
            public void onDateTimePicked(String year, String month, String day, String hour, String minute) {

                String date = String.format(year + "-" + month + "-" + 1);
                String string = String.format(year + "-" + month + "-" + 1 + " " + hour + ":" + minute);
                // Whatever day was picked, the array always carries day 1, so the relaunched
                // screen opens on the first of the chosen month; year and month arrive as strings
                // and are parsed with Integer.valueOf.
                int arr[]={Integer.valueOf(year), Integer.valueOf(month), 1};

                // Instead of updating this calendar in place, a new instance is started with the
                // array and this one finishes, so initListener rebuilds everything from the
                // intent.
                start(ScheduleCard.this,userId,schoolid,studentName,type,arr);
                ScheduleCard.this.finish();


            }
        });
        picker.show();
    }


    @Override
    protected void initData() {

    }

    private void initList() {

        // Both branches parse the response the same way; they differ only in the HttpManage method
        // and the action path appended to the school address from UserInfo.
        if (type==2){
            HttpManage.getTeacherScheduleCardList(this,UserInfo.instance().getSchoolIP(this)+"/app/customer/getClassScheduleTeacher.action",schoolid,userId,date, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    String retDetail = info.getRetDetail();
                    ScheduleCardBean bean = new Gson().fromJson(retDetail, ScheduleCardBean.class);
                    // A null bean or a null list view returns before the list is touched, leaving
                    // earlier rows on screen.
                    if (bean==null||mList == null){
                        ToastUtil.getInstance().show("暂无信息");
                        return;
                    }
                    // Old rows are cleared before adding; with null data only the header row
                    // remains and the toast on the else line fires, with an empty list the header
                    // remains and the toast at the end fires instead, so each case shows one
                    // toast.
                    Sch_mList.clear();
                    if (bean.getData()!=null) Sch_mList.addAll(bean.getData());
                    else ToastUtil.getInstance().show("暂无信息");

                    ScheduleCardBean.DataBean headerRow = new ScheduleCardBean.DataBean();
                    headerRow.setCurriculum("科目");
                    headerRow.setSection("节次");

                    // The header is inserted at index 0 after the data is added, which is why
                    // getView treats position 0 as the header.
                    Sch_mList.add(0, headerRow);
                    baseAdapter.notifyDataSetChanged();

                    if (bean.getData()!=null&&bean.getData().size() == 0)
                        ToastUtil.getInstance().show("暂无信息");
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    // On failure only a toast is shown and Sch_mList keeps its previous contents.
                    ToastUtil.getInstance().show("网络异常");
                }
            });

        }else {
            HttpManage.getScheduleCardList(this,UserInfo.instance().getSchoolIP(this)+"/app/customer/setClassSchedule.action",schoolid,userId,date, new Callback() {
                @Override
                public void onSuccess(HttpInfo info) throws IOException {
                    String retDetail = info.getRetDetail();
                    ScheduleCardBean bean = new Gson().fromJson(retDetail, ScheduleCardBean.class);
                    if (bean==null||mList == null){
                        ToastUtil.getInstance().show("暂无信息");
                        return;
                    }
                    Sch_mList.clear();
                    if (bean.getData()!=null) Sch_mList.addAll(bean.getData());
                    else ToastUtil.getInstance().show("暂无信息");

                    ScheduleCardBean.DataBean headerRow = new ScheduleCardBean.DataBean();
                    headerRow.setCurriculum("科目");
                    headerRow.setSection("节次");

                    Sch_mList.add(0, headerRow);
                    baseAdapter.notifyDataSetChanged();

                    if (bean.getData()!=null&&bean.getData().size() == 0)
                        ToastUtil.getInstance().show("暂无信息");
                }

                @Override
                public void onFailure(HttpInfo info) throws IOException {
                    ToastUtil.getInstance().show("网络异常");
                }
            });
        }



    }

    private String getDisPlayNumber(int num) {
        // Pads one-digit values with a leading zero: 7 gives "07", while 12 stays "12".
        return (num < 10 ? "0" : "") + num;
    }

    class BaseAdapter extends android.widget.BaseAdapter {
        @Override
        public int getCount() {
            // Returns the list size, including the header row once a response has been loaded.
            return Sch_mList == null ? 0 : Sch_mList.size();
        }

        @Override
        public Object getItem(int position) {
            return Sch_mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ScheduleCard.this).inflate(R.layout.zx_schedule_item, parent, false);
                holder.curriculum = convertView.findViewById(R.id.Sch_curriculum);
                holder.time = convertView.findViewById(R.id.Sch_time);
                holder.subject = convertView.findViewById(R.id.Sch_Subject);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Row 0 gets the blue outline drawable for all three cells and every other row the
            // plain one; both branches assign it so recycled views never keep the wrong
            // background.
            holder.curriculum.setBackground(ScheduleCard.this.getResources().getDrawable(position==0?R.drawable.blue_line_shape:R.drawable.line_shape));
            holder.subject.setBackground(ScheduleCard.this.getResources().getDrawable(position==0?R.drawable.blue_line_shape:R.drawable.line_shape));
            holder.time.setBackground(ScheduleCard.this.getResources().getDrawable(position==0?R.drawable.blue_line_shape:R.drawable.line_shape));

            ScheduleCardBean.DataBean dataBean = Sch_mList.get(position);
            holder.curriculum.setText(dataBean.getSection());
            holder.time.setText(dataBean.getStarttime() + " - " + dataBean.getEndtime());
            // Subjects shorter than three characters are shown as "无课" instead of their text.
            holder.subject.setText(dataBean.getCurriculum().length()<3?"无课":dataBean.getCurriculum());

            // The header row passes through the generic assignments first, where its two-character
            // "科目" would turn into "无课", so this block writes its labels back and puts "时间" in the
            // time column.
            if (position==0){
                holder.curriculum.setText(dataBean.getSection());
                holder.time.setText("时间");
                holder.subject.setText(dataBean.getCurriculum());
            }

            return convertView;
        }
    }


    @OnClick
    public void onClick() {

    }

    /**
     * Holds the three cell views of one list row so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        TextView curriculum;
        TextView time;
        TextView subject;
    }
}
