/*
 * Shows each string of the list as a row of the item_caller layout with its clear icon hidden, so
 * entries can be viewed but not removed here. The title is set as every row's content description
 * and is not shown as text.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaro.android.xah.R;

import java.util.ArrayList;

/**
 * Read-only grid of a booking's companions or plates (CallerCheckActivity), in the rows of
 * CallerAdapter without their clear icon.
 */
public class CallerCheckAdapter extends RecyclerView.Adapter<CallerCheckAdapter.ViewHolder> {
    private final Activity activity;
    private final ArrayList<String> list;
    private final String title;

    public CallerCheckAdapter(Activity activity, ArrayList<String> list, String title) {
        this.activity = activity;
        this.list = list;
        this.title = title;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout_ parameters on the layout's root are not applied
        // against the RecyclerView.
        return new ViewHolder(View.inflate(activity, R.layout.item_caller, null));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_add.setText(list.get(position));
        holder.tv_add.setContentDescription(title);
        // The row layout includes the clear icon, and this list hides it on every bind.
        holder.iv_clear.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_add;
        ImageView iv_clear;

        ViewHolder(View itemView) {
            super(itemView);
            tv_add = (TextView) itemView.findViewById(R.id.tv_add);
            iv_clear = (ImageView) itemView.findViewById(R.id.iv_clear);
        }
    }
}
