/*
 * Fills each row of the shared RowListAdapter with one notice's title, content and time; the base
 * class owns the list and the row holder, and bind is the one hook this subclass supplies.
 */
package com.milaro.android.xah.mychildren.inmychildre.schooldy;

import android.app.Activity;
import com.milaro.android.xah.adapter.RowListAdapter;
import com.milaro.android.xah.bean.ClassDyNotifyBean;
import java.util.List;

/**
 * Class notice rows: title, text, date.
 */
public class ClassDyNotifyListAdapter extends RowListAdapter<ClassDyNotifyBean.DataBean> {

    public ClassDyNotifyListAdapter(Activity activity, List<ClassDyNotifyBean.DataBean> list) {
        super(activity, list);
    }

    @Override
    protected void bind(RowHolder holder, ClassDyNotifyBean.DataBean item) {
        holder.tv_title.setText(item.getTitle());
        holder.tv_content.setText(item.getContent());
        holder.tv_time.setText(item.getTime());
    }
}
