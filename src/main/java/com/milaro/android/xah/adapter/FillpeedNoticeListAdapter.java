/*
 * Lists flipped-class notices: each row joins the fixed name given at construction with the item's
 * course, then shows the title, the course text and the time. A listener set through
 * setOnItemClickListener receives the row position on a tap; with no listener set, taps do
 * nothing. The list is held by reference, and a null list shows no rows.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.FlipClassBean;

import java.util.ArrayList;

/**
 * Notice rows of a child's flipped classes: who it is for, the class's title and text, its time.
 * A tap reports the row.
 */
public class FillpeedNoticeListAdapter extends RecyclerView.Adapter {

    private final Activity activity;
    /**
     * The same name prefixes every row, for example name X and course Y show as "X · Y".
     */
    private final String name;
    private final ArrayList<FlipClassBean.DataBean> list;
    /**
     * Null until setOnItemClickListener is called; the click lambda reads this field only when
     * tapped, so a listener set after binding still applies.
     */
    private OnItemClickListener onItemClickListener;

    public FillpeedNoticeListAdapter(Activity activity, String name, ArrayList<FlipClassBean.DataBean> list) {
        this.activity = activity;
        this.name = name;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_fillpeed_notice, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FlipClassBean.DataBean bean = list.get(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.tv_name.setText(name + " · " + bean.getCourse());
        vh.tv_title.setText(bean.getTitle());
        vh.tv_content.setText(bean.getCoursetext());
        vh.tv_time.setText(bean.getTime());
        // The position reported is the one captured at this bind, not one looked up at tap time.
        vh.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView tv_title;
        TextView tv_content;
        TextView tv_time;

        ViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * May be called at any time; passing null turns tap reporting off again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
