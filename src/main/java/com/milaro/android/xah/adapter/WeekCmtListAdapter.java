/*
 * Shows week comments in a RecyclerView, newest first, each row with a new or old marker, the
 * content, a formatted time and the author's name. getItemCount sorts the shared list by create
 * time before returning its size, so the order is fixed before rows are bound. onBindViewHolder
 * reads one bean by position, picks the marker drawable through checkNewsState and forwards row
 * taps to a listener set through setClickListen. The list is the caller's own object, and the
 * adapter reorders it in place.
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
import com.milaro.android.xah.bean.WeekCommentBean;
import com.milaro.android.xah.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The adapter is raw-typed, so onBindViewHolder casts each holder to its own ViewHolder, which is
 * the only type onCreateViewHolder makes.
 */
public class WeekCmtListAdapter extends RecyclerView.Adapter{
    private Activity activity;
    /**
     * This is the caller's list, not a copy, so sorting here also reorders it for the caller.
     */
    private List<WeekCommentBean.DataBean> dataList;

    public WeekCmtListAdapter(Activity activity, List<WeekCommentBean.DataBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        // Passing the parent with attachToRoot false gives the row its layout parameters without
        // adding it to the list yet.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_today_works,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        WeekCommentBean.DataBean bean = dataList.get(position);
        // The marker is set as a background, so the drawable chosen by checkNewsState replaces any
        // earlier one when the holder is reused.
        viewHolder.tv_news_state.setBackgroundResource(checkNewsState(bean.getCreate_time()));
        viewHolder.tv_news_details.setText(bean.getContent());
        viewHolder.tv_news_date.setText(DateUtils.formatDataTime(bean.getCreate_time()));
        // The author name gets a fixed label in front, added here rather than in the layout.
        viewHolder.tv_news_create_name.setText("发布人："+bean.getTeacher_name());
        // The lambda captures the position at bind time, so the listener gets that index even if
        // the list later changes without a rebind.
        viewHolder.rl_work.setOnClickListener(v->{
            if (clickListen != null){
                clickListen.setOnItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount(){
        // The sort runs on every call, so the list is ordered newest first before RecyclerView
        // binds rows by position; it also changes the caller's list each time.
        listSort(dataList);
        return dataList.size();
    }
    /**
     * Stays null until setClickListen is called, and taps are ignored while it is null.
     */
    onItemClickListen clickListen;
    public void setClickListen(onItemClickListen onItemClickListen){
        this.clickListen = onItemClickListen;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.rl_work) RelativeLayout rl_work;
        @BindView(R.id.tv_news_state) TextView tv_news_state; //消息-今日工作的新旧状态
        @BindView(R.id.tv_news_details) TextView tv_news_details; //今日工作内容
        @BindView(R.id.tv_news_date)TextView tv_news_date; //今日工作发布时间
        @BindView(R.id.tv_news_create_name)TextView tv_news_create_name; //今日工作创建人姓名

        public ViewHolder(View itemView){
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

    public interface onItemClickListen{
        void setOnItemClick(int position);
    }

    /**
     * Drops the time of day from both now and the item time by formatting each as yyyy-MM-dd and
     * parsing it back, then asks DateUtils.daysBetween for the gap in days. A count of zero or
     * more gives the new-state drawable, a negative count the old one.
     */
    public int checkNewsState(Long newsDate){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        Date date1= null,date2= null;
        try {
            date1 = sdf.parse(sdf.format(new Date()));
            date2 = sdf.parse(sdf.format(new Date(newsDate)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayCount = DateUtils.daysBetween(date1, date2);
        // Zero or more days picks new: for example a gap of 0 (same calendar day) or 2 gives the
        // new marker, and -1 gives the old one.
        if (dayCount==0||dayCount>0){
            return R.drawable.em_today_work_new_state;
        }else {
            return R.drawable.em_today_work_old_state;
        }
    }
    /*按时间先后排序*/
    public void listSort(final List<WeekCommentBean.DataBean> dataList){
        // The comparator puts the later create time first; for times 2000 and 1000 the first
        // compare returns -1, so 2000 comes first, and equal times return 0 and keep their order.
        Collections.sort(dataList, new Comparator<WeekCommentBean.DataBean>(){
            @Override
            public int compare(WeekCommentBean.DataBean o1, WeekCommentBean.DataBean o2){
                if(new Date(o1.getCreate_time()).after(new Date(o2.getCreate_time())))
                    return -1;
                if(new Date(o2.getCreate_time()).after(new Date(o1.getCreate_time())))
                    return 1;
                return 0;
            }
        });
    }
}
