/*
 * Shows notice records in a RecyclerView, newest first, with a state marker, content, formatted
 * time and sender for each row. getItemCount sorts the shared list in place before reporting its
 * size, so onBindViewHolder reads positions from the sorted order. checkNewsState picks the marker
 * drawable by comparing calendar days. A listener registered through setItemClickListener receives
 * the position of a tapped row.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.NoticeRecordBean;
import com.milaro.android.xah.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SentHmWkListAdapter extends RecyclerView.Adapter {

    private Activity activity;

    /**
     * The constructor replaces this empty list with the caller's list. The caller and this adapter
     * therefore share it, including the sorting done here.
     */
    private List<NoticeRecordBean> dataList = new ArrayList<>();


    public SentHmWkListAdapter(Activity activity, List<NoticeRecordBean> dataList) {

        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_today_works, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder vw = (ViewHolder) holder;

        NoticeRecordBean bean = dataList.get(position);

        vw.tv_news_state.setBackgroundResource(checkNewsState(bean.getCreate_time()));
        vw.tv_news_details.setText(bean.getContent());
        vw.tv_news_date.setText(DateUtils.formatDataTime(bean.getCreate_time()));
        vw.tv_news_create_name.setText("发布人：" + bean.getSender());
        // The handler captures the position from this bind and forwards it only when a listener
        // has been set.
        vw.rl_work.setOnClickListener(v -> {

            if (itemClickListener != null) {

                itemClickListener.OnItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {

        // Sorts the list passed to the constructor on every count query, so the order is settled
        // before rows are read by position.
        listSort(dataList);

        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_work)
        RelativeLayout rl_work;
        @BindView(R.id.tv_news_state)
        TextView tv_news_state;
        @BindView(R.id.tv_news_details)
        TextView tv_news_details;

        @BindView(R.id.tv_news_date)
        TextView tv_news_date;

        @BindView(R.id.tv_news_create_name)
        TextView tv_news_create_name;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    onItemClickListener itemClickListener;


    public void setItemClickListener(onItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {

        void OnItemClick(int position);
    }


    // Items created today (or later) get the "new" marker, older ones the "old" marker.
    public int checkNewsState(Long newsDate) {

        int recourseID = 0;

        // Formatting and reparsing both times with a day-only pattern drops the time of day. Two
        // moments on the same date therefore give equal Dates.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date today = null;
        Date createDate = null;

        try {

            today = dateFormat.parse(dateFormat.format(new Date()));
            createDate = dateFormat.parse(dateFormat.format(new Date(newsDate)));

        } catch (ParseException e) {

            e.printStackTrace();
        }

        int dayCount = DateUtils.daysBetween(today, createDate);

        // A zero or positive count from DateUtils.daysBetween selects the new marker and a
        // negative one the old marker. One branch always matches, so the initial 0 is never
        // returned.
        if (dayCount == 0 || dayCount > 0) {
            recourseID = R.drawable.em_today_work_new_state;
        } else if (dayCount < 0) {

            recourseID = R.drawable.em_today_work_old_state;
        }


        return recourseID;
    }


    // Sorts newest first.
    public void listSort(List<NoticeRecordBean> dataList) {

        // Orders by millisecond create time, larger first; for example, 2000 sorts before 1000.
        // Equal times return 0, and Collections.sort is stable, so ties keep their existing
        // relative order.
        Collections.sort(dataList, new Comparator<NoticeRecordBean>() {
            @Override
            public int compare(NoticeRecordBean bean1, NoticeRecordBean bean2) {

                if (new Date(bean1.getCreate_time()).after(new Date(bean2.getCreate_time()))) {
                    return -1;
                } else if (new Date(bean1.getCreate_time()).before(new Date(bean2.getCreate_time()))) {
                    return 1;
                } else {

                    return 0;
                }
            }
        });
    }
}
