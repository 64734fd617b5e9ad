/*
 * Shows one exam per row, with the result name in the title and its time in the time field of the
 * shared holder; the content field is not set here.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import com.milaro.android.xah.bean.AchievementBean;
import java.util.ArrayList;

/**
 * Transcript rows: exam name and date.
 */
public class AchievementListRyAdapter extends RowListAdapter<AchievementBean.DataBean> {

    public AchievementListRyAdapter(Activity activity, ArrayList<AchievementBean.DataBean> list) {
        super(activity, list);
    }

    @Override
    protected void bind(RowHolder holder, AchievementBean.DataBean item) {
        holder.tv_title.setText(item.getResultsName());
        holder.tv_time.setText(item.getTime());
    }
}
