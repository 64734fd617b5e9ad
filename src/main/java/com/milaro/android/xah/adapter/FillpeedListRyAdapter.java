/*
 * Shows each courseware file of a flipped class as a row with its type, title and name. A tap
 * reports the row's bound position to the listener set through setOnItemClickListener, and does
 * nothing while no listener is set.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.FillpeedListBean;

import java.util.ArrayList;

/**
 * Courseware rows of a flipped class: title, file type, name. A tap reports the row.
 */
public class FillpeedListRyAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final ArrayList<FillpeedListBean.DataBean> list;
    private OnItemClickListener onItemClickListener;

    public FillpeedListRyAdapter(Activity activity, ArrayList<FillpeedListBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_fillpeed_file, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FillpeedListBean.DataBean bean = list.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.tv_type.setText(bean.getType());
        vh.tv_title.setText(bean.getTitle());
        vh.tv_name.setText(bean.getName());
        // Each bind replaces the holder's click listener, so a reused row reports the position it
        // was last bound to.
        vh.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_type;
        TextView tv_title;
        TextView tv_name;

        ViewHolder(View itemView) {
            super(itemView);
            tv_type = itemView.findViewById(R.id.tv_type);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * May be called before or after binding, because the click lambda reads this field at tap
     * time.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
