/*
 * Lists each chosen course in the shared row. The subject is the title, and the class and teacher
 * names, separated by two spaces, form the content. No time is set.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import com.milaro.android.xah.mychildren.inmychildre.course.CourseSelectInfoBean;
import java.util.ArrayList;

/**
 * Rows of the chosen courses: subject, class and teacher.
 */
public class CourseSelectListAdapter extends RowListAdapter<CourseSelectInfoBean.DataBean> {

    public CourseSelectListAdapter(Activity activity, ArrayList<CourseSelectInfoBean.DataBean> list) {
        super(activity, list);
    }

    @Override
    protected void bind(RowHolder holder, CourseSelectInfoBean.DataBean item) {
        holder.tv_title.setText(item.getGsubject_name());
        holder.tv_content.setText(item.getGclass_name() + "  " + item.getGteacher_name());
    }
}
