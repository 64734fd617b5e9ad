/*
 * Lists pending leave requests with approve and refuse buttons. Rows from item_leave_check reuse
 * LeaveListAdapter.ViewHolder's bind for the shared fields, and a subclass holder adds the two
 * button views. A tap on a button reports the row's position and a type code to the
 * OnLeaveCheckResultListener; the adapter itself changes no data.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.LeaveCheckBean;

import java.util.List;

/**
 * The class teacher's pending leave requests, each with 同意 and 拒绝.
 */
public class TeacherLeaveCheckAdapter extends RecyclerView.Adapter<TeacherLeaveCheckAdapter.ViewHolder> {

    /** type 1 approves the request at position, 2 refuses it. */
    public interface OnLeaveCheckResultListener {
        void onLeaveCheckResult(int position, int type);
    }

    private final Activity activity;
    private final List<LeaveCheckBean.DataBean> list;
    /**
     * Null until setOnLeaveCheckResultListener is called; taps before that are ignored.
     */
    private OnLeaveCheckResultListener listener;

    public TeacherLeaveCheckAdapter(Activity activity, List<LeaveCheckBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setOnLeaveCheckResultListener(OnLeaveCheckResultListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_leave_check, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LeaveCheckBean.DataBean bean = list.get(position);
        holder.bind(bean.getLstu_name(), bean.getLeavetype(), bean.getBegindate(), bean.getEnddate(),
                bean.getLeavereason(), bean.getState());
        // Both handlers are replaced on every bind, so a reused holder reports its current
        // position rather than the one it was first bound to.
        holder.tv_agree.setOnClickListener(v -> {
            if (listener != null) listener.onLeaveCheckResult(position, 1);
        });
        holder.tv_refuse.setOnClickListener(v -> {
            if (listener != null) listener.onLeaveCheckResult(position, 2);
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Static, so it extends the shared holder without needing an outer instance; the lookups below
     * rely on item_leave_check holding tv_agree and tv_refuse besides the base views.
     */
    static class ViewHolder extends LeaveListAdapter.ViewHolder {
        TextView tv_agree, tv_refuse;

        ViewHolder(View itemView) {
            super(itemView);
            tv_agree = itemView.findViewById(R.id.tv_agree);
            tv_refuse = itemView.findViewById(R.id.tv_refuse);
        }
    }
}
