/*
 * Lists one attendance record per row by passing each record and the screen's name to the holder's
 * bind. The holder decides which name shows, so a record without its own student name falls back
 * to the name given to the constructor.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.AttendanceSearchBean;

import java.util.ArrayList;

/**
 * A day's attendance records of one person: name, time and what happened.
 */
public class AttendanceSearchAdapter extends RecyclerView.Adapter<AttendanceSearchAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<AttendanceSearchBean.DataBean> list;
    /**
     * Fallback name for rows whose record carries no student name.
     */
    private final String name;

    public AttendanceSearchAdapter(Activity activity, ArrayList<AttendanceSearchBean.DataBean> list, String name) {
        this.activity = activity;
        this.list = list;
        this.name = name;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_attendance_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(list.get(position), name);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows, so the adapter can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    /** The row of item_attendance_record, shared by the attendance, pickup and late lists. */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_time, tv_status;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_status = itemView.findViewById(R.id.tv_status);
        }

        /** The record's own name, else the name the screen was opened for. */
        void bind(AttendanceSearchBean.DataBean bean, String name) {
            // TextUtils.isEmpty treats both null and an empty string as missing. For example, a
            // record whose adstu_name is an empty string shows the screen's name instead.
            tv_name.setText(TextUtils.isEmpty(bean.getAdstu_name()) ? name : bean.getAdstu_name());
            tv_time.setText(bean.getTime());
            tv_status.setText(bean.getStatus());
        }
    }
}
