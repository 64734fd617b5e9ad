/*
 * Fills the row holder shared through RowListAdapter with one score per item: the subject goes in
 * the title and the score in the content.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import com.milaro.android.xah.bean.AchievementDetailBean;
import java.util.ArrayList;

/**
 * Score rows of one transcript: subject and score.
 */
public class AchievementDetailListRyAdapter extends RowListAdapter<AchievementDetailBean.DataBean> {

    public AchievementDetailListRyAdapter(Activity activity, ArrayList<AchievementDetailBean.DataBean> list) {
        super(activity, list);
    }

    @Override
    protected void bind(RowHolder holder, AchievementDetailBean.DataBean item) {
        holder.tv_title.setText(item.getSubject());
        holder.tv_content.setText(item.getScore());
    }
}
