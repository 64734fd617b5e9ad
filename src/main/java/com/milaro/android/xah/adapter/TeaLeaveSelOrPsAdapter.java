/*
 * Lists leave requests read-only by reusing LeaveListAdapter.ViewHolder and its bind method, so
 * these rows show the same fields in the same way as that adapter does. No click handling is
 * attached, and rows come from item_leave_record.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.LeaveCheckBean;

import java.util.List;

/**
 * The teacher's refused or approved leave requests, read-only.
 */
public class TeaLeaveSelOrPsAdapter extends RecyclerView.Adapter<LeaveListAdapter.ViewHolder> {
    private final Activity activity;
    private final List<LeaveCheckBean.DataBean> list;

    public TeaLeaveSelOrPsAdapter(Activity activity, List<LeaveCheckBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public LeaveListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeaveListAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_leave_record, parent, false));
    }

    @Override
    public void onBindViewHolder(LeaveListAdapter.ViewHolder holder, int position) {
        LeaveCheckBean.DataBean bean = list.get(position);
        holder.bind(bean.getLstu_name(), bean.getLeavetype(), bean.getBegindate(), bean.getEnddate(),
                bean.getLeavereason(), bean.getState());
    }

    @Override
    public int getItemCount() {
        // A null list counts as no rows instead of failing.
        return list == null ? 0 : list.size();
    }
}
