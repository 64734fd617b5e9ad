/*
 * Shows attendance records by reusing AttendanceSearchAdapter's ViewHolder and the
 * item_attendance_record layout, so these rows match the attendance search list. Each row is bound
 * from one DataBean plus the name passed at construction.
 */
package com.milaro.android.xah.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.AttendanceSearchBean;

import java.util.List;

/**
 * The late, early-leave or leave records of an attendance total.
 */
public class LateListAdapter extends RecyclerView.Adapter<AttendanceSearchAdapter.ViewHolder> {
    private final Context context;
    private final List<AttendanceSearchBean.DataBean> list;
    private final String name;

    public LateListAdapter(Context context, List<AttendanceSearchBean.DataBean> list, String name) {
        this.context = context;
        this.list = list;
        this.name = name;
    }

    @Override
    public AttendanceSearchAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AttendanceSearchAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attendance_record, parent, false));
    }

    @Override
    public void onBindViewHolder(AttendanceSearchAdapter.ViewHolder holder, int position) {
        // All binding is left to the shared holder; the same name goes with every row.
        holder.bind(list.get(position), name);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }
}
