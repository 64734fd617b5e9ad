/*
 * Shows feedback entries in item_merngwk_feedback rows, whose views ButterKnife fills in the
 * ViewHolder constructor. Each bind sets the recipient, the feedback text and a formatted creation
 * time. It also puts a click handler on rl_feedback that passes the row position to the listener,
 * if one is set.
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
import com.milaro.android.xah.bean.MeRngWorkBean;
import com.milaro.android.xah.utils.DateUtils;

import java.util.List;

/**
 * The recipients' feedback on a published work: one row per feedback with the recipient, the
 * feedback text and its time. A tap reports the row's position.
 */
public class MeRngWorkFbAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List<MeRngWorkBean.DataBean> dataList;
    /**
     * Null until setOnItemClickListener is called; it is read at tap time, so setting it after
     * binding still works.
     */
    private onItemClickListener itemClickListener;

    public MeRngWorkFbAdapter(Activity activity, List<MeRngWorkBean.DataBean> dataList) {
        this.activity = activity;
        this.dataList = dataList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_merngwk_feedback, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        MeRngWorkBean.DataBean bean = dataList.get(position);
        vh.tv_fb_name.setText(bean.getSendee());
        vh.tv_fb_content.setText(bean.getFeedback());
        // A null create_time shows as empty text and is not passed to DateUtils.formatDataTime.
        vh.tv_fb_time.setText(bean.getCreate_time() == null ? "" : DateUtils.formatDataTime(bean.getCreate_time()));
        // The click is attached to rl_feedback rather than to itemView, and it reports the
        // position captured at this bind.
        vh.rl_feedback.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    public void setOnItemClickListener(onItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface onItemClickListener {
        void onItemClick(int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * ButterKnife.bind fills these annotated fields through
         * MeRngWorkFbAdapter$ViewHolder_ViewBinding, which assigns them directly, so they cannot
         * be private.
         */
        @BindView(R.id.rl_feedback)
        RelativeLayout rl_feedback;
        @BindView(R.id.tv_fb_name)
        TextView tv_fb_name;
        @BindView(R.id.tv_fb_content)
        TextView tv_fb_content;
        @BindView(R.id.tv_fb_time)
        TextView tv_fb_time;

        public ViewHolder(View itemView) {
            super(itemView);
            // The binding must run before any bind reads the fields; it happens once per inflated
            // row.
            ButterKnife.bind(this, itemView);
        }
    }
}
