/*
 * Lists student names, one text view per row, and reports a tapped row's position to a listener. A
 * boolean flag set from outside chooses whether the names are centred or only vertically centred.
 * The icon in the shared row layout is always hidden.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.StudentBean;

import java.util.ArrayList;

public class ChildListRyAdapter extends RecyclerView.Adapter {

    private final Activity mActivity;
    private final ArrayList<StudentBean.DataBean> mList;
    onItemClickListener onItemClickListener;

    public ChildListRyAdapter(Activity mActivity, ArrayList<StudentBean.DataBean> studentList) {
        this.mActivity = mActivity;
        this.mList = studentList;
    }

    /**
     * The flag is read only in onBindViewHolder, so after setState the caller must refresh the
     * list for rows already on screen to change.
     */
    boolean state = true;

    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_change_class_or_child_list, parent, false);
        return new BaseViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, final int position) {
        BaseViewHolder holder = (BaseViewHolder) holders;
        String studentName = mList.get(position).getStu_name();
        // true gives fully centred text; false keeps the text at its default horizontal side,
        // centred vertically only.
        holder.tx1.setGravity(state ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        // The row layout also holds an icon, and this list always hides it.
        holder.iv_class_master.setVisibility(View.GONE);
        holder.tx1.setText(studentName);

        // Only the name text is clickable, and the listener is looked up at click time, so it may
        // be set after binding.
        holder.tx1.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.setOnItemClickListener(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_item_name)
        TextView tx1;
        @BindView(R.id.iv_class_master)
        ImageView iv_class_master;

        public BaseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    public interface onItemClickListener {
        void setOnItemClickListener(int position);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
