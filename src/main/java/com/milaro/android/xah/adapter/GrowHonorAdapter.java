/*
 * Binds honour entries of a growth record into rows inflated from item_grow_honor, copying the
 * name, time and description of one DataBean per row. No clicks are handled, and the list is held
 * by reference.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.GrowfootBean;

import java.util.List;

/**
 * Honour rows of the growth record: the honour, when it was awarded and what for.
 */
public class GrowHonorAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<GrowfootBean.DataBean> dataList;

    public GrowHonorAdapter(Activity activity, List<GrowfootBean.DataBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_grow_honor, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        // Row index maps straight to list index.
        GrowfootBean.DataBean bean = dataList.get(position);
        vh.tv_honor_name.setText(bean.getHonorName());
        vh.tv_honor_time.setText(bean.getHonorTime());
        vh.tv_honor_desc.setText(bean.getHonorDesc());
    }

    @Override
    public int getItemCount() {
        // dataList must not be null, since its size is read without a check.
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_honor_name;
        TextView tv_honor_time;
        TextView tv_honor_desc;

        /**
         * Views are found once per inflated row and reused on each rebind.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tv_honor_name = (TextView) itemView.findViewById(R.id.tv_honor_name);
            tv_honor_time = (TextView) itemView.findViewById(R.id.tv_honor_time);
            tv_honor_desc = (TextView) itemView.findViewById(R.id.tv_honor_desc);
        }
    }
}
