/*
 * Builds each gate-attendance row from one name fixed at construction plus the item's arrival time
 * and read flag. Every row of the list therefore carries the same person's name.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import com.milaro.android.xah.bean.AttendanceNotifyUnReadBean;
import java.util.ArrayList;

/**
 * Gate attendance message rows: whose, the arrival time, unread mark.
 */
public class CheckAttendanceNoticeListAdapter extends RowListAdapter<AttendanceNotifyUnReadBean.DataBean> {
    /**
     * The person the whole list of notices is about.
     */
    private final String name;

    public CheckAttendanceNoticeListAdapter(Activity activity, String name, ArrayList<AttendanceNotifyUnReadBean.DataBean> list) {
        super(activity, list);
        this.name = name;
    }

    @Override
    protected void bind(RowHolder holder, AttendanceNotifyUnReadBean.DataBean item) {
        holder.tv_title.setText(name + " 考勤通知");
        holder.tv_content.setText("刷卡时间 " + item.getArrivalTime());
        holder.unread(item.isRead());
    }
}
