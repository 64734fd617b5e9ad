/*
 * Lists work notices newest first in a RecyclerView. Each row shows a state background chosen from
 * the notice's creation day, plus its content, formatted time and sender label, and a tap on the
 * row container reports its position to the listener. getItemCount sorts the caller's list in
 * place before returning its size, so onBindViewHolder and the click callback index into the
 * sorted order. The state background comes from checkNewsState, which compares calendar days
 * rather than exact times.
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
import com.milaro.android.xah.bean.TodayWorksBean;
import com.milaro.android.xah.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class TodayWorkListAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<TodayWorksBean.DataBean> dataList;
    onItemClickListener clickListener;

    public TodayWorkListAdapter(Activity activity, List<TodayWorksBean.DataBean> list) {
        this.activity = activity;
        this.dataList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View vw = LayoutInflater.from(activity).inflate(R.layout.item_today_works, parent, false);
        return new ViewHolder(vw);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vw = (ViewHolder) holder;
        // Position indexes the list as sorted by the latest getItemCount call.
        TodayWorksBean.DataBean bean = dataList.get(position);

        // The returned value is a drawable resource id, applied as the background of the state
        // text view.
        vw.tv_news_state.setBackgroundResource(checkNewsState(bean.getCreateTime()));
        vw.tv_news_details.setText(bean.getContent());
        vw.tv_news_date.setText(DateUtils.formatDataTime(bean.getCreateTime()));
        vw.tv_news_create_name.setText("发布人："+bean.getSender());

        vw.rl_work.setOnClickListener((v)-> {
            if (clickListener != null) {
                clickListener.OnItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Sorts on every count request, reordering the caller's list in place. The list passed to
        // the constructor must be non-null, since it is sorted and sized here without a check.
        listSort(dataList);
        return dataList.size();
    }


    public void setOnClickListener(onItemClickListener itemClick) {
        this.clickListener = itemClick;
    }

    /**
     * 判断通知状态，某则通知发布后当天，状态为新，其它为旧
     *
     * @param newsDate 通知发布时间
     */
    public int checkNewsState(Long newsDate) {
        int newsState;
        // Formatting a date and parsing it back through this day-only pattern drops the time of
        // day, leaving midnight of that day in the default time zone, so only calendar days are
        // compared.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date toDay = null;  // 当前日期
        Date creteDay = null;  // 通知创建日期

        try {
            toDay = dateFormat.parse(dateFormat.format(new Date()));
            // newsDate is unboxed from Long for the Date constructor, so it must not be null.
            creteDay = dateFormat.parse(dateFormat.format(new Date(newsDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int day = DateUtils.daysBetween(toDay, creteDay);
        // Zero and positive day counts both select the new-state drawable, and only a negative
        // count selects the old-state one.
        if (day == 0) {
            newsState = R.drawable.em_today_work_new_state;
        } else if (day > 0) {
            newsState = R.drawable.em_today_work_new_state;
        } else {
            newsState = R.drawable.em_today_work_old_state;
        }
        return newsState;
    }

    /**
     * 作业信息列表排序，降序
     */
    public void listSort(List<TodayWorksBean.DataBean> dataList) {
        Collections.sort(dataList, new Comparator<TodayWorksBean.DataBean>() {
            @Override
            public int compare(TodayWorksBean.DataBean o1, TodayWorksBean.DataBean o2) {
                // A later creation time sorts earlier. For example, 2000 against 1000 returns -1,
                // and equal times return 0.
                if (new Date(o1.getCreateTime()).after(new Date(o2.getCreateTime()))) {
                    return -1;
                }

                if (new Date(o1.getCreateTime()).before(new Date(o2.getCreateTime()))) {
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
            ButterKnife.bind(this, itemView);
        }
    }

    public interface onItemClickListener {
        void OnItemClick(int position);
    }
}
