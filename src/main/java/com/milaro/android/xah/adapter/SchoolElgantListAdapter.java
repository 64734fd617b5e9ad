/*
 * Binds showcase items to RowListAdapter rows: a picture from a path on the school host, a title
 * and a time, with the content left empty and the unread mark hidden by the base class reset.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import com.milaro.android.xah.bean.SchoolElegantDemeanourBean;
import java.util.ArrayList;

/**
 * School showcase rows: picture, title, date.
 */
public class SchoolElgantListAdapter extends RowListAdapter<SchoolElegantDemeanourBean.DataBean> {

    public SchoolElgantListAdapter(Activity activity, ArrayList<SchoolElegantDemeanourBean.DataBean> list) {
        super(activity, list);
    }

    @Override
    protected void bind(RowHolder holder, SchoolElegantDemeanourBean.DataBean item) {
        holder.image(activity, item.getImage());
        holder.tv_title.setText(item.getTitle());
        holder.tv_time.setText(item.getTime());
    }
}
