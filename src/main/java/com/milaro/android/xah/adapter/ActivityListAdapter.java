/*
 * Binds each class activity to the shared row. The image is loaded through the holder's image
 * helper with the activity as context, and the title and time are filled in.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import com.milaro.android.xah.bean.ActivityBean;
import java.util.ArrayList;

/**
 * Class activity rows: picture, title, when it takes place.
 */
public class ActivityListAdapter extends RowListAdapter<ActivityBean.DataBean> {

    public ActivityListAdapter(Activity activity, ArrayList<ActivityBean.DataBean> list, int type) {
        super(activity, list);
    }

    @Override
    protected void bind(RowHolder holder, ActivityBean.DataBean item) {
        holder.image(activity, item.getImage());
        holder.tv_title.setText(item.getTitle());
        holder.tv_time.setText(item.getTime());
    }
}
