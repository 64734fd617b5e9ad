package com.milaro.android.xah.adapter;

import android.app.Activity;

import com.milaro.android.xah.bean.ChildMsgBean;

import java.util.ArrayList;

/**
 * A student's message rows: who wrote it (the student by name, or a parent), the text, the time.
 */
public class ChildMsgAdapter extends RowListAdapter<ChildMsgBean.DataBean> {
    private final String name;

    public ChildMsgAdapter(Activity activity, String name) {
        super(activity, new ArrayList<>());
        this.name = name;
    }

    public void setList(ArrayList<ChildMsgBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    protected void bind(RowHolder holder, ChildMsgBean.DataBean item) {
        holder.tv_title.setText(item.getType() == 1 ? name : "家长");
        holder.tv_content.setText(item.getContent());
        holder.tv_time.setText(item.getTime());
    }
}
