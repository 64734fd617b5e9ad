/*
 * Shows a list of feedback entries in a RecyclerView: each row is inflated from
 * item_fillpeed_message, and its three text views are filled from one DataBean's name, time and
 * content. The adapter holds the list it was given by reference and handles no clicks.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.FillpeedListMessageBean;

import java.util.List;

/**
 * Feedback rows of a flipped class: who wrote it, when, and the text.
 */
public class FillpeedMesageAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final List<FillpeedListMessageBean.DataBean> list;

    public FillpeedMesageAdapter(Activity activity, List<FillpeedListMessageBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_fillpeed_message, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FillpeedListMessageBean.DataBean bean = list.get(position);
        // The cast holds because onCreateViewHolder only ever creates this adapter's own
        // ViewHolder.
        ViewHolder vh = (ViewHolder) holder;
        vh.tv_name.setText(bean.getName());
        vh.tv_time.setText(bean.getTime());
        vh.tv_content.setText(bean.getContent());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing when
        // it asks for the count.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;

        /**
         * Views are looked up once per inflated row and reused each time the row is rebound.
         */
        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
        }
    }
}
