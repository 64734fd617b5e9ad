/*
 * Binds notice-board messages to RowListAdapter rows; unread(isRead) shows the badge only for
 * unread items, and because the base class hides the badge before each bind, a recycled row never
 * keeps an earlier item's badge.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import com.milaro.android.xah.bean.SchoolMsgBean;
import java.util.ArrayList;

/**
 * School notice rows of a notice board: title, text, time, unread mark.
 */
public class SchoolNoticeListAdapter extends RowListAdapter<SchoolMsgBean.DataBean> {

    public SchoolNoticeListAdapter(Activity activity, ArrayList<SchoolMsgBean.DataBean> list) {
        super(activity, list);
    }

    @Override
    protected void bind(RowHolder holder, SchoolMsgBean.DataBean item) {
        holder.tv_title.setText(item.getTitle());
        holder.tv_content.setText(item.getContent());
        holder.tv_time.setText(item.getTime());
        holder.unread(item.isRead());
    }
}
