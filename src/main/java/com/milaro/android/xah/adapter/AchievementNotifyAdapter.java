/*
 * Turns each transcript notice into a row. The title joins the student and exam names with a
 * space, the content is a fixed score-published text, and the unread mark is driven by the item's
 * read flag.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import com.milaro.android.xah.bean.AchievementNotifyUnReadBean;
import java.util.ArrayList;

/**
 * Transcript message rows: student and exam, unread mark.
 */
public class AchievementNotifyAdapter extends RowListAdapter<AchievementNotifyUnReadBean.DataBean> {

    public AchievementNotifyAdapter(Activity activity, ArrayList<AchievementNotifyUnReadBean.DataBean> list) {
        super(activity, list);
    }

    @Override
    protected void bind(RowHolder holder, AchievementNotifyUnReadBean.DataBean item) {
        // A null name appears as the text null, because string concatenation does not skip it.
        holder.tv_title.setText(item.getStudentName() + " " + item.getResultsName());
        holder.tv_content.setText("成绩已发布");
        holder.unread(item.isRead());
    }
}
