/*
 * Lists leave requests in item_leave_record rows. Each bind hands the bean's fields to
 * ViewHolder.bind, which turns the type and state codes into labels and joins the begin and end
 * dates. The student name falls back to the one given at construction when the bean's own name is
 * null or empty.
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
import com.milaro.android.xah.bean.LeaveTakeBean;

import java.util.List;

/**
 * A student's leave requests: kind, dates, reason and where the request stands.
 */
public class LeaveListAdapter extends RecyclerView.Adapter<LeaveListAdapter.ViewHolder> {
    /** By leavetype (0, 1, 2) and by state (0 pending, 1 refused, 2 approved). */
    static final String[] TYPES = {"事假", "病假", "其他假"};
    /**
     * Indexed like TYPES, so a state code must be a decimal string from 0 to 2 to get a label.
     */
    static final String[] STATES = {"待审核", "已拒绝", "已同意"};

    private final Activity activity;
    private final List<LeaveTakeBean.DataBean> list;
    /**
     * Used only for rows whose bean has no student name of its own.
     */
    private final String name;

    public LeaveListAdapter(Activity activity, List<LeaveTakeBean.DataBean> list, String name) {
        this.activity = activity;
        this.list = list;
        this.name = name;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_leave_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        LeaveTakeBean.DataBean bean = list.get(position);
        // Example: a bean whose lstu_name is null or empty is shown under the constructor's name;
        // any other bean is shown under its own name.
        holder.bind(TextUtils.isEmpty(bean.getLstu_name()) ? name : bean.getLstu_name(), bean.getLeavetype(),
                bean.getBegindate(), bean.getEnddate(), bean.getLeavereason(), bean.getState());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /** The row of item_leave_record, shared with the teacher's leave lists. */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_type, tv_time, tv_reason, tv_state;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_reason = itemView.findViewById(R.id.tv_reason);
            tv_state = itemView.findViewById(R.id.tv_state);
        }

        /**
         * Begin A and end B show as "A ~ B".
         */
        void bind(String name, String type, String begin, String end, String reason, String state) {
            tv_name.setText(name);
            tv_type.setText(label(TYPES, type));
            tv_time.setText(begin + " ~ " + end);
            tv_reason.setText(reason);
            tv_state.setText(label(STATES, state));
        }

        /**
         * Example: code "1" with STATES gives the second label. A null or non-numeric code makes
         * parseInt throw NumberFormatException, and "5" or "-1" throws
         * ArrayIndexOutOfBoundsException; both are RuntimeExceptions, so such codes show as empty
         * text.
         */
        private static String label(String[] labels, String code) {
            try {
                return labels[Integer.parseInt(code)];
            } catch (RuntimeException e) {
                return "";
            }
        }
    }
}
