/*
 * Fetches a school's weekly menu and sorts its entries by weekday. initListener reads schoolid and
 * creates the list and adapter; initData then requests the menu through HttpManage, and its
 * success callback relies on that adapter already existing. On a good reply each entry's date
 * string is turned into a weekday number by dateToWeek and appended to that day's list. All seven
 * lists are then stored in weekMenus and the adapter is refreshed. A reply that fails to parse or
 * has a status other than "200000" leaves the map empty and shows a no-menu toast.
 */
package com.milaro.android.xah.mychildren.inmychildre.week;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.WeekDietAdapter;
import com.milaro.android.xah.bean.WeekDiteBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.net.HttpManage;
import com.milaro.android.xah.utils.EventAction;
import com.milaro.android.xah.utils.ToastUtil;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.widget.EaseTitleBar;
import com.milaro.android.xah.widget.base.BaseActivity;
import com.okhttplib.HttpInfo;
import com.okhttplib.callback.Callback;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Shows a week of menu entries grouped by weekday. Keys "1" (Monday) to "7" (Sunday) each map to
 * that day's entries in the shared map `weekMenus`.
 */
public class WeekDiet extends BaseActivity {

    private EaseTitleBar titleBar;
    private RecyclerView listview;
    private WeekDietAdapter adapter;

    /**
     * Stores the id under "schoolid", the key initListener reads back.
     */
    public static void start(Activity mContent, String schoolid) {
        Intent intent = new Intent(mContent, WeekDiet.class);
        intent.putExtra("schoolid",schoolid);
        mContent.startActivity(intent);
        mContent.overridePendingTransition(R.anim.default_anim_in, R.anim.default_anim_out);
    }

    @Override
    protected int initLayout() {
        return R.layout.zx_week_diet;
    }

    private String schoolid;
    @Override
    protected void initListener() {
        // Left null when the extra is absent; it is passed on to the request unchanged.
        schoolid = getIntent().getStringExtra("schoolid");
        titleBar = (EaseTitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftImageResource(R.drawable.ease_mm_title_back);
        titleBar.setLeftLayoutClickListener(view -> finish());
        listview = (RecyclerView) findViewById(R.id.Week_list);
       listview.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds this same map instance. Updates reach the screen only by changing
        // `weekMenus` in place and calling notifyDataSetChanged, so the field must not be reassigned.
        adapter = new WeekDietAdapter(this, weekMenus);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Builds the URL from the school server address plus the path constant.
        String weekDietUrl=UserInfo.instance().getSchoolIP(this) + Constant.URL_Student_WeekDiet;

        HttpManage.getWeekDite(this, weekDietUrl, schoolid, new Callback() {
            @Override
            public void onSuccess(HttpInfo info) throws IOException {
                // Clearing first means an invalid reply leaves no days from an earlier reply in
                // the map.
                weekMenus.clear();
                WeekDiteBean weekDiteBean = new Gson().fromJson(info.getRetDetail(), WeekDiteBean.class);
                if (listview == null || weekDiteBean == null || weekDiteBean.getData() == null || !weekDiteBean.getStatus().equals("200000")) {
                    ToastUtil.getInstance().show("暂无食谱数据");
                    return;
                } else {
                    // Fresh lists are built on each reply, and the put calls below replace any
                    // lists from before.
                    ArrayList<WeekDiteBean.DataBean> day1List = new ArrayList<WeekDiteBean.DataBean>();
                    ArrayList<WeekDiteBean.DataBean> day2List = new ArrayList<WeekDiteBean.DataBean>();
                    ArrayList<WeekDiteBean.DataBean> day3List = new ArrayList<WeekDiteBean.DataBean>();
                    ArrayList<WeekDiteBean.DataBean> day4List = new ArrayList<WeekDiteBean.DataBean>();
                    ArrayList<WeekDiteBean.DataBean> day5List = new ArrayList<WeekDiteBean.DataBean>();
                    ArrayList<WeekDiteBean.DataBean> day6List = new ArrayList<WeekDiteBean.DataBean>();
                    ArrayList<WeekDiteBean.DataBean> day7List = new ArrayList<WeekDiteBean.DataBean>();
                    for (int i = 0; i < weekDiteBean.getData().size(); i++) {
                        WeekDiteBean.DataBean dataBean = weekDiteBean.getData().get(i);
                        // Example: an entry whose date falls on a Wednesday gets 3 and is added to
                        // day3List.
                        int week = dateToWeek(dataBean.getTime());

                        // dateToWeek returns only 1 to 7, so every entry reaches one of these
                        // cases.
                        switch (week) {
                            case 1:
                                day1List.add(dataBean);
                                break;
                            case 2:
                                day2List.add(dataBean);
                                break;
                            case 3:
                                day3List.add(dataBean);
                                break;
                            case 4:
                                day4List.add(dataBean);
                                break;
                            case 5:
                                day5List.add(dataBean);
                                break;
                            case 6:
                                day6List.add(dataBean);
                                break;
                            case 7:
                                day7List.add(dataBean);
                                break;
                        }
                    }

                    // All seven keys are put even when a day has no entries, so a good reply
                    // always leaves seven keys.
                    weekMenus.put("1", day1List);
                    weekMenus.put("2", day2List);
                    weekMenus.put("3", day3List);
                    weekMenus.put("4", day4List);
                    weekMenus.put("5", day5List);
                    weekMenus.put("6", day6List);
                    weekMenus.put("7", day7List);
                    adapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(HttpInfo info) throws IOException {
                ToastUtil.getInstance().show("网络异常");
            }
        });
    }

    ArrayList<WeekDiteBean.DataBean> mList = new ArrayList<>();
    HashMap<String, ArrayList<WeekDiteBean.DataBean>> weekMenus = new HashMap<>();


    @Override
    protected void onEventComing(EventAction eventAction) {

    }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; subtracting 1 gives an index
     * 0 to 6 into weekDays. Example: Sunday gives 1 - 1 = 0 and weekDays[0] = 7; Wednesday gives 4
     * - 1 = 3 and weekDays[3] = 3.
     */
    public int dateToWeek( String datetime ) {
//        返回日期是星期几（周一为1，周日为7）
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        int[] weekDays = {7, 1, 2, 3, 4, 5, 6};
        // The calendar starts at the current time, so a date that cannot be parsed yields today's
        // weekday.
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        try {
            // parse reads only as much as the pattern needs, so text after the date, such as a
            // time, is ignored.
            Date datet = f.parse(datetime);
            cal.setTime(datet);
        } catch (ParseException e) {
            // The error is only printed, and the method goes on with the current date.
            e.printStackTrace();
        }
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1; // 指示一个星期中的某天。
        if (w < 0)
            w = 0;
        return weekDays[w];
    }

}
