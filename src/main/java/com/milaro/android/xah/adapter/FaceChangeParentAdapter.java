/*
 * Lists parents by name, each with a checkbox whose state is read from a map keyed by user id.
 * Each bind copies the checked flag from the map. A tap on a checkbox is passed with its position
 * to the registered listener, and the adapter leaves the map as it is. The listener must update
 * the map and refresh the list; otherwise the next bind restores the old state.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.FunctionPayBean2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FaceChangeParentAdapter extends RecyclerView.Adapter {

    private List<FunctionPayBean2.AppUserProperty> appUserProperty = new ArrayList<>();
    private Activity mActivity;
    /**
     * The listener field is public, so it can be set directly as well as through
     * setItemClickListener.
     */
    public itemClickListener itemClickListener;
    /**
     * Maps a parent's user id to whether that parent is checked; the constructor replaces this
     * empty map with the caller's map, held by reference.
     */
    Map<String,Boolean> statusMap = new HashMap<>();

    public FaceChangeParentAdapter(Activity mActivity, List<FunctionPayBean2.AppUserProperty> parentInfoBeanList, Map<String,Boolean> statusMap) {
        this.appUserProperty = parentInfoBeanList;
        this.mActivity = mActivity;
        this.statusMap = statusMap;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row layout is shared with the campus list, but this holder binds only the name and
        // checkbox, so the underline view stays as the layout defines it.
        View inflate = LayoutInflater.from(mActivity).inflate(R.layout.item_teach_class_list, parent, false);
        return new ViewHolder(inflate);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        FunctionPayBean2.AppUserProperty app = appUserProperty.get(position);
        vh.tv_classname.setText(app.getParentName());

        // The Boolean is unboxed, so each user id in the list needs an entry in the map; a missing
        // id gives null and a NullPointerException here.
        boolean status = statusMap.get(app.getUserId());
        vh.cb_select_dpt.setChecked(status);


        // The checkbox flips its own display on click, but that flip lasts only until the row is
        // bound again from the map.
        vh.cb_select_dpt.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClickListener(v, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list has no null check, so the constructor needs a non-null list.
        return appUserProperty.size();

    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_classname)
        TextView tv_classname;

        @BindView(R.id.cb_select_dpt)
        CheckBox cb_select_dpt;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    public interface itemClickListener {
        void onItemClickListener(View v, int position);
    }

    public void setItemClickListener(itemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


}
