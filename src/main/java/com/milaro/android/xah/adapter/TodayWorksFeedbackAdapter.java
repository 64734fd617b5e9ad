/*
 * Lists feedback entries from TodayWorksBean.DataBean, one row each. Every row is labelled with
 * the same teacherName passed at construction and shows the bean's feedback text. Views are
 * injected by ButterKnife through the generated binding class. Taps on the row container go to an
 * onItemClickListener, which receives only the position, so the receiver needs the same list to
 * find the bean.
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

import java.util.List;

/**
 * My feedback on a work assigned to me: one row with my name and the feedback text. A tap reports
 * the row's position.
 */
public class TodayWorksFeedbackAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<TodayWorksBean.DataBean> dataList;
    /**
     * Shown unchanged on every row; it is not read from the bean.
     */
    private String teacherName;
    private onItemClickListener itemClickListener;

    public TodayWorksFeedbackAdapter(Activity activity, List<TodayWorksBean.DataBean> dataList, String teacherName) {
        this.activity = activity;
        this.dataList = dataList;
        this.teacherName = teacherName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_today_works_feedback, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        TodayWorksBean.DataBean bean = dataList.get(position);
        vh.tv_fb_name.setText(teacherName);
        vh.tv_fb_content.setText(bean.getFeedback());
        // The listener is set on rl_feedback rather than itemView, so only taps inside that
        // container count; the position is the one captured at this bind.
        vh.rl_feedback.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Null data counts as no rows.
        return dataList == null ? 0 : dataList.size();
    }

    public void setItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_feedback)
        RelativeLayout rl_feedback;
        @BindView(R.id.tv_fb_name)
        TextView tv_fb_name;
        @BindView(R.id.tv_fb_content)
        TextView tv_fb_content;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
