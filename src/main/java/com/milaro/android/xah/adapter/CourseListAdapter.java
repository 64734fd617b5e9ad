package com.milaro.android.xah.adapter;

import android.app.Activity;
import com.milaro.android.xah.bean.CourseInfoBean;
import java.util.ArrayList;

/**
 * Rows of the courses open for choosing: subject, teacher, last day to choose.
 */
public class CourseListAdapter extends RowListAdapter<CourseInfoBean.DataBean> {
    private boolean state;

    public CourseListAdapter(Activity activity, ArrayList<CourseInfoBean.DataBean> list) {
        super(activity, list);
    }

    @Override
    protected void bind(RowHolder holder, CourseInfoBean.DataBean item) {
        holder.tv_title.setText(item.getSubject_name());
        holder.tv_content.setText(item.getTeacher_name());
        holder.tv_time.setText(state ? "" : "截止 " + item.getEndtime());
    }

    /** true: the chosen-courses tab is shown, so no closing date. */
    public void setState(boolean state) {
        this.state = state;
    }
}
