/*
 * Fills the shared RowListAdapter row with a notice's title, content and time; the picture and
 * unread mark stay hidden because the base class hides them before every bind.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import com.milaro.android.xah.bean.NoticeBean;
import java.util.List;

/**
 * School notice rows: title, text, date.
 */
public class NoticeListAdapter extends RowListAdapter<NoticeBean.DataBean> {

    public NoticeListAdapter(Activity activity, List<NoticeBean.DataBean> list) {
        super(activity, list);
    }

    @Override
    protected void bind(RowHolder holder, NoticeBean.DataBean item) {
        holder.tv_title.setText(item.getTitle());
        holder.tv_content.setText(item.getContent());
        holder.tv_time.setText(item.getTime());
    }
}
