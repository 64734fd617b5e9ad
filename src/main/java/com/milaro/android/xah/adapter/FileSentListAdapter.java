/*
 * Shows file entries in a RecyclerView, newest first, with a state badge, details text, formatted
 * creation time and publisher name on each row. getItemCount re-sorts the shared list by creation
 * date, newest first, every time it is asked. The positions that onBindViewHolder reads therefore
 * follow that order. Clicks on a row's outer layout are passed to an optional listener together
 * with the bound position.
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
import com.milaro.android.xah.bean.FileSentBean;
import com.milaro.android.xah.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 档案发放、接收 列表 适配器
 */
public class FileSentListAdapter extends RecyclerView.Adapter {
    Activity activity;
    onItemClickListener itemClickListener;
    List<FileSentBean.DataBean> dataList = new ArrayList<>();

    public FileSentListAdapter(Activity activity, List<FileSentBean.DataBean> dataList) {
        this.activity = activity;
        // The caller's list is kept by reference, and getItemCount sorts this same list in place,
        // so the caller sees the new order too.
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_today_works, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        FileSentBean.DataBean dataBean = dataList.get(position);

        // The creation date must be non-null here and on the formatting line below, since both
        // calls dereference it.
        vh.tv_news_state.setBackgroundResource(checkNewsState(dataBean.getCreateDate()));
        vh.tv_news_details.setText(dataBean.getWorkDetails());
        vh.tv_news_date.setText(DateUtils.formatDataTime(dataBean.getCreateDate().getTime()));
        vh.tv_news_create_name.setText("发布人：" + dataBean.getCreateName());

        // The position is captured at bind time. The listener is read at click time, so a listener
        // set after binding still receives the click.
        vh.rl_work.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.setItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Sorting runs on every count query, so items added to the list are placed by date before
        // they are bound.
        listSort(dataList);
        return dataList.size();
    }

    /**
     * 根据创建日期判断状态icon背景
     */
    public int checkNewsState(Date fileDate) {
        // Formatting and reparsing with a day-only pattern drops the time of day, so both dates
        // become midnight of their day in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = null;
        Date fileDay = null;
        try {
            currentDate = sdf.parse(sdf.format(new Date()));
            fileDay = sdf.parse(sdf.format(fileDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayCount = DateUtils.daysBetween(currentDate, fileDay);
        // The condition is the same as dayCount < 0: a count of 0 or more gives the new badge, and
        // a count of -1 gives the old badge.
        if (dayCount != 0 && dayCount <= 0) {
            return R.drawable.em_today_work_old_state;
        } else {
            return R.drawable.em_today_work_new_state;
        }
    }

    /**
     * 排序item
     **/
    public void listSort(List<FileSentBean.DataBean> dataList) {
        // Later dates sort first and equal dates compare as 0; Collections.sort is stable, so
        // entries with the same date keep their relative order.
        Collections.sort(dataList, new Comparator<FileSentBean.DataBean>() {
            @Override
            public int compare(FileSentBean.DataBean lhs, FileSentBean.DataBean rhs) {
                //按创建日期倒序排序
                if (lhs.getCreateDate().after(rhs.getCreateDate())) {
                    return -1;
                }
                if (lhs.getCreateDate().before(rhs.getCreateDate())) {
                    return 1;
                }
                return 0;
            }
        });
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
            // Fills the @BindView fields from itemView through the generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }

    public interface onItemClickListener {
        void setItemClick(Integer position);
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

}
