/*
 * Shows each family member's parent name in the platform's one-line list row. The text view is
 * looked up on each bind and is not kept in the holder. No click handling is set in this adapter.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.android.xah.bean.FunctionPayBean2;

import java.util.List;

/**
 * The family members one may pay for, by name.
 */
public class ChangeParentListAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<FunctionPayBean2.AppUserProperty> parentList;

    public ChangeParentListAdapter(Activity activity, List<FunctionPayBean2.AppUserProperty> parentList) {
        this.activity = activity;
        this.parentList = parentList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(parentList.get(position).getParentName());
    }

    @Override
    public int getItemCount() {
        // Counts the list as given, so the constructor's list must not be null.
        return parentList.size();
    }
}
