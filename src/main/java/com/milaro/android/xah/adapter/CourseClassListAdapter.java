/*
 * Puts each class of the course into the shared row, with the class name as title and the room and
 * teacher, joined by two spaces, as content.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import com.milaro.android.xah.bean.CourseDetailBean;
import java.util.ArrayList;

/**
 * Rows of one course's classes: class, room, teacher.
 */
public class CourseClassListAdapter extends RowListAdapter<CourseDetailBean.DataBean> {

    public CourseClassListAdapter(Activity activity, ArrayList<CourseDetailBean.DataBean> list) {
        super(activity, list);
    }

    @Override
    protected void bind(RowHolder holder, CourseDetailBean.DataBean item) {
        holder.tv_title.setText(item.getClassName());
        // A null room or teacher shows as the text null inside the joined string.
        holder.tv_content.setText(item.getClassroomName() + "  " + item.getTeacher_name());
    }
}
