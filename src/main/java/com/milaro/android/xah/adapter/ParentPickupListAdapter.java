/*
 * Lists attendance records through AttendanceSearchAdapter's ViewHolder and the
 * item_attendance_record layout, one DataBean per row, with no name given at construction.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.AttendanceSearchBean;

import java.util.List;

/**
 * A day's pickup (or dorm) records of a child.
 */
public class ParentPickupListAdapter extends RecyclerView.Adapter<AttendanceSearchAdapter.ViewHolder> {
    private final Activity activity;
    private final List<AttendanceSearchBean.DataBean> list;

    public ParentPickupListAdapter(Activity activity, List<AttendanceSearchBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public AttendanceSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttendanceSearchAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_attendance_record, parent, false));
    }

    @Override
    public void onBindViewHolder(AttendanceSearchAdapter.ViewHolder holder, int position) {
        // Passes an empty name to every row, unlike LateListAdapter, which passes a name from its
        // caller.
        holder.bind(list.get(position), "");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
