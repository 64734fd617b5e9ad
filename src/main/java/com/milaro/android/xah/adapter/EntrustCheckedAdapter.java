/*
 * Keeps the selection state in the children's own beans rather than in the adapter. A tap flips
 * isSelect on the bean, redraws that row so its check icon follows the flag, and then reports the
 * position. The field holds the very list passed in, so the caller reads the result by walking
 * that list or getCallerCount and picking the beans whose isSelect is set.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.StudentBean;

import java.util.List;

/**
 * The parent's children to pick for an entrusted pickup (EntrustInputActivity): a tap toggles the
 * child's isSelect and then tells the listener the position.
 */
public class EntrustCheckedAdapter extends RecyclerView.Adapter<EntrustCheckedAdapter.ViewHolder> {
    private final Activity activity;
    private final List<StudentBean.DataBean> list;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public EntrustCheckedAdapter(Activity activity, List<StudentBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** The children with their selection flags. */
    public List<StudentBean.DataBean> getCallerCount() {
        // Returns the same list object the constructor received, so the flags set by taps are
        // visible in it.
        return list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_entrust_child, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        StudentBean.DataBean bean = list.get(position);
        holder.tv_child_name.setText(bean.getStu_name());
        // The grade and class names are joined with no separator.
        holder.tv_child_grade.setText(bean.getSgrade_name() + bean.getSclass_name());
        holder.iv_child_select.setImageResource(bean.isSelect() ? R.drawable.check_select : R.drawable.check_n);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind time, so it stays
            // correct after rows are inserted or removed without a rebind.
            int pos = holder.getAdapterPosition();
            // getAdapterPosition returns NO_POSITION (-1) while the row is being removed or the
            // data is changing, so such a tap is ignored.
            if (pos < 0) return;
            list.get(pos).setSelect(!list.get(pos).isSelect());
            // Redraws only this row to update its icon. The listener runs afterwards, so it
            // already sees the new flag.
            notifyItemChanged(pos);
            if (onItemClickListener != null) onItemClickListener.onItemClick(pos);
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_child_name;
        TextView tv_child_grade;
        ImageView iv_child_select;

        ViewHolder(View itemView) {
            super(itemView);
            tv_child_name = (TextView) itemView.findViewById(R.id.tv_child_name);
            tv_child_grade = (TextView) itemView.findViewById(R.id.tv_child_grade);
            iv_child_select = (ImageView) itemView.findViewById(R.id.iv_child_select);
        }
    }
}
