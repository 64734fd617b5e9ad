/*
 * Reuses EntrustCheckedAdapter's holder and row layout to show the children of a pickup with no
 * selection: the check icon is hidden on each bind and no click listener is set. The grade line
 * holds only the grade name, while the selecting adapter also appends the class name.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.StudentBean;

import java.util.ArrayList;

/**
 * The child of an entrusted pickup, read only: name and grade (EntrustCheckEdActivity,
 * ClientCheckEdActivity).
 */
public class EntrustAdapter extends RecyclerView.Adapter<EntrustCheckedAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<StudentBean.DataBean> list;

    public EntrustAdapter(Activity activity, ArrayList<StudentBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public EntrustCheckedAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is a package-private static class of EntrustCheckedAdapter, so both adapters
        // must stay in this package.
        return new EntrustCheckedAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_entrust_child, parent, false));
    }

    @Override
    public void onBindViewHolder(EntrustCheckedAdapter.ViewHolder holder, int position) {
        StudentBean.DataBean bean = list.get(position);
        holder.tv_child_name.setText(bean.getStu_name());
        holder.tv_child_grade.setText(bean.getSgrade_name());
        holder.iv_child_select.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return list == null ? 0 : list.size();
    }
}
