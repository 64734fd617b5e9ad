/*
 * Lists notice records newest first in a RecyclerView, showing each record's content, formatted
 * creation time and sender. A tap on a row's container reports its position to the listener set
 * through setOnClickListener. Ordering is done inside getItemCount, which sorts the caller's list
 * in place before returning its size, so positions used by onBindViewHolder and by the click
 * callback refer to the sorted order.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.NoticeRecordBean;
import com.milaro.android.xah.utils.DateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TodayHomeworkAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<NoticeRecordBean> dataList;
    onItemClickListener clickListener;

    public TodayHomeworkAdapter(Activity activity, List<NoticeRecordBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vw = LayoutInflater.from(activity).inflate(R.layout.item_today_homework, parent, false);
        return new ViewHolder(vw);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vw = (ViewHolder) holder;
        // Relies on getItemCount having sorted dataList, so position indexes the newest-first
        // order.
        NoticeRecordBean bean = dataList.get(position);
        vw.tv_hw_details.setText(bean.getContent());
        vw.tv_hw_date.setText(DateUtils.formatDataTime(bean.getCreate_time()));
        vw.tv_create_name.setText(bean.getSender());

        vw.ll_homework.setOnClickListener((v)-> {
            if (clickListener != null) {
                clickListener.OnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is skipped here and counted as 0, so the adapter shows nothing instead of
        // sorting.
        if (dataList != null) {
            listSort(dataList);
        }
        return dataList == null ? 0 : dataList.size();
    }


    public void setOnClickListener(TodayHomeworkAdapter.onItemClickListener itemClick) {
        this.clickListener = itemClick;
    }

    /**
     * 作业信息列表排序，降序
     */
    public void listSort(List<NoticeRecordBean> dataList) {
        // Sorts in place, reordering the very list the constructor received. Collections.sort is
        // stable, so records with equal times keep their relative order.
        Collections.sort(dataList, new Comparator<NoticeRecordBean>() {
            @Override
            public int compare(NoticeRecordBean o1, NoticeRecordBean o2) {
                // Example: times 2000 and 1000 give -1, placing the 2000 record first. Equal times
                // fall through both tests and give 0.
                if (new Date(o1.getCreate_time()).after(new Date(o2.getCreate_time()))) {
                    return -1;
                }

                if (new Date(o1.getCreate_time()).before(new Date(o2.getCreate_time()))) {
                    return 1;
                }
                return 0;
            }
        });
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_homework)
        LinearLayout ll_homework;
        @BindView(R.id.tv_hw_details)
        TextView tv_hw_details;
        @BindView(R.id.tv_hw_date)
        TextView tv_hw_date;
        @BindView(R.id.tv_create_name)
        TextView tv_create_name;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface onItemClickListener {
        void OnItemClick(int position);
    }
}
