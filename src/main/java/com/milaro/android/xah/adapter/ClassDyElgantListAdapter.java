/*
 * Binds each showcase item to the shared RowListAdapter row. The image goes through the holder's
 * image helper with the activity as context, and the title and time are filled in; the content
 * field is not set.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import com.milaro.android.xah.bean.ClassDyElegantDemeanourBean;
import java.util.ArrayList;

/**
 * Class showcase rows: picture, title, date.
 */
public class ClassDyElgantListAdapter extends RowListAdapter<ClassDyElegantDemeanourBean.DataBean> {

    public ClassDyElgantListAdapter(Activity activity, ArrayList<ClassDyElegantDemeanourBean.DataBean> list) {
        super(activity, list);
    }

    @Override
    protected void bind(RowHolder holder, ClassDyElegantDemeanourBean.DataBean item) {
        holder.image(activity, item.getImage());
        holder.tv_title.setText(item.getTitle());
        holder.tv_time.setText(item.getTime());
    }
}
