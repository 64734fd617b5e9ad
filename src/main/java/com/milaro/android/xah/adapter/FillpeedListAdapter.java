/*
 * Shows each flipped class with an image, its title, a course line and its time. The image is
 * loaded from the school image address joined to the class's image path. Taps go to the listener
 * set through setOnItemClickListener; with no listener, taps do nothing.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.FlipClassBean;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.UserInfo;

import java.util.ArrayList;

/**
 * Rows of a child's flipped classes: picture, title, course and week, time. A tap reports the row.
 */
public class FillpeedListAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    private final ArrayList<FlipClassBean.DataBean> list;
    private OnItemClickListener onItemClickListener;

    public FillpeedListAdapter(Activity activity, ArrayList<FlipClassBean.DataBean> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_fillpeed_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlipClassBean.DataBean bean = list.get(position);
        ViewHolder vh = (ViewHolder) holder;
        // The URL is the school image prefix from UserInfo with the item's img appended directly.
        // Nothing is added between them, so any slash must come from one of the two values.
        DrawableUtils.loadImage(vh.iv_img, UserInfo.instance().getSchoolImageIP(activity) + bean.getImg());
        vh.tv_title.setText(bean.getTitle());
        // For example, course Math, weeks 3 and week Mon give "Math  第3周 Mon": the course, two
        // spaces, the week number wrapped in 第 and 周, a space, then the weekday.
        vh.tv_course.setText(bean.getCourse() + "  第" + bean.getWeeks() + "周 " + bean.getWeek());
        vh.tv_time.setText(bean.getTime());
        // A new click listener is set on every bind, replacing the one left from the holder's
        // previous item.
        vh.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView tv_title;
        TextView tv_course;
        TextView tv_time;

        ViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_course = itemView.findViewById(R.id.tv_course);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * May be called before or after binding, because the click lambda reads this field when tapped
     * rather than when bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
