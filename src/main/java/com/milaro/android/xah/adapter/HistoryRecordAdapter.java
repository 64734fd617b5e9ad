/*
 * Shows homework notices newest first, each row with the notice content, its formatted creation
 * time and its sender, and reports a tapped row's position to an optional listener. The order
 * comes from sorting the shared list in place each time RecyclerView asks for the item count. That
 * call precedes binding, so the positions used in onBindViewHolder and in the click callback
 * follow the sorted order.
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
import com.milaro.android.xah.bean.TodayHomeworkBean;
import com.milaro.android.xah.utils.DateUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class HistoryRecordAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private List<TodayHomeworkBean.DataBean> dataList;
    HistoryRecordAdapter.onItemClickListener clickListener;

    /**
     * 带两个参数的构造方法
     *
     * @param activity context
     *
     */
    public HistoryRecordAdapter(Activity activity, List<TodayHomeworkBean.DataBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    /**
     * 创建View
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HistoryRecordAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_today_homework, parent, false));

    }

    /**
     * 绑定数据
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        HistoryRecordAdapter.ViewHolder vw = (HistoryRecordAdapter.ViewHolder) holder;
        TodayHomeworkBean.DataBean bean = dataList.get(position);
        vw.tv_hw_details.setText(bean.getNoticeRecord().getContent());
        // create_time is a boxed number unwrapped with longValue, so a null time throws here; the
        // comparator below treats the same value as epoch milliseconds through Date.
        vw.tv_hw_date.setText(DateUtils.formatDataTime(bean.getNoticeRecord().getCreate_time().longValue()));
        vw.tv_create_name.setText(bean.getNoticeRecord().getSender());
        // The whole row container is the tap target, and only the position is passed on; the
        // listener looks up the bean itself.
        vw.ll_homework.setOnClickListener(v -> {
            if (null != clickListener) {
                clickListener.OnItemClick(position);
            }
        });
    }


    /**
     * 获取项目总数
     */
    @Override
    public int getItemCount() {
        // Sorting here reorders the caller's list object on every count query. Items added to it
        // are therefore placed by date before they are bound.
        listSort(dataList);
        return dataList.size();
    }

    public interface onItemClickListener {
        void OnItemClick(int position);
    }

    /**
     * 回调接口初始化
     */

    public void setOnClickListener(HistoryRecordAdapter.onItemClickListener itemClick) {

        clickListener = itemClick;
    }

    /**
     * Sorts by notice creation time, descending. For example, with times 300 and 100 the first is
     * after the second, so compare returns -1 and 300 comes first. Equal times return 0 and keep
     * their relative order, since Collections.sort is stable.
     */
    public void listSort(List<TodayHomeworkBean.DataBean> dataList) {
        Collections.sort(dataList, new Comparator<TodayHomeworkBean.DataBean>() {

            @Override
            public int compare(TodayHomeworkBean.DataBean o1, TodayHomeworkBean.DataBean o2) {

                if (new Date(o1.getNoticeRecord().getCreate_time()).after(new Date(o2.getNoticeRecord().getCreate_time()))) {
                    return -1;
                } else if (new Date(o1.getNoticeRecord().getCreate_time()).before(new Date(o2.getNoticeRecord().getCreate_time()))) {
                    return 1;
                }else{
                    return 0;
                }
            }
        });
    }


    /**
     * ViewHolder类 得到子项中的控件实例
     */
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
}
