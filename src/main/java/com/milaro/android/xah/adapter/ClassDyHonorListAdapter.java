/*
 * Fills all four parts of the shared row for each honour: the image through the holder helper, the
 * honour name as title, the winner as content, and the time.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import com.milaro.android.xah.bean.HonorBean;
import java.util.ArrayList;

/**
 * Class honour rows: picture, the honour, who won it and when.
 */
public class ClassDyHonorListAdapter extends RowListAdapter<HonorBean.DataBean> {

    public ClassDyHonorListAdapter(Activity activity, ArrayList<HonorBean.DataBean> list) {
        super(activity, list);
    }

    @Override
    protected void bind(RowHolder holder, HonorBean.DataBean item) {
        holder.image(activity, item.getImage());
        holder.tv_title.setText(item.getName());
        holder.tv_content.setText(item.getPerson());
        holder.tv_time.setText(item.getTime());
    }
}
