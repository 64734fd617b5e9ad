/*
 * Binds news items to RowListAdapter rows: a picture from a path on the school host, a title and a
 * time; the content stays empty and the unread mark hidden, as the base class resets them.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import com.milaro.android.xah.bean.NewsBean;
import java.util.ArrayList;

/**
 * School news rows: picture, title, date.
 */
public class NwesListAdapter extends RowListAdapter<NewsBean.DataBean> {

    public NwesListAdapter(Activity activity, ArrayList<NewsBean.DataBean> list) {
        super(activity, list);
    }

    @Override
    protected void bind(RowHolder holder, NewsBean.DataBean item) {
        holder.image(activity, item.getImage());
        holder.tv_title.setText(item.getTitle());
        holder.tv_time.setText(item.getTime());
    }
}
