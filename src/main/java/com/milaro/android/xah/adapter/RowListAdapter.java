package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.UserInfo;

import java.util.List;

/**
 * The list rows of the school and class screens (news, notices, showcases, courses, transcripts,
 * messages, notice boards): a picture, a title, a text, a time and an unread mark, each shown only
 * when its adapter fills it in. A tap reports the row's position.
 */
public abstract class RowListAdapter<T> extends RecyclerView.Adapter<RowListAdapter.RowHolder> {

    protected final Activity activity;
    protected List<T> list;
    private OnItemClickListener onItemClickListener;

    public RowListAdapter(Activity activity, List<T> list) {
        this.activity = activity;
        this.list = list;
    }

    /** Fills one row from its item. */
    protected abstract void bind(RowHolder holder, T item);

    @Override
    public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(activity).inflate(R.layout.item_school_row, parent, false));
    }

    @Override
    public void onBindViewHolder(RowHolder holder, int position) {
        holder.iv_image.setVisibility(View.GONE);
        holder.tv_badge.setVisibility(View.GONE);
        holder.tv_title.setText("");
        holder.tv_content.setText("");
        holder.tv_time.setText("");
        bind(holder, list.get(position));
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        public ImageView iv_image;
        public TextView tv_title;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_badge;

        RowHolder(View itemView) {
            super(itemView);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_badge = itemView.findViewById(R.id.tv_badge);
        }

        /** Shows a picture path of the school host. */
        public void image(Activity activity, String path) {
            iv_image.setVisibility(View.VISIBLE);
            DrawableUtils.loadRoundImage(iv_image, UserInfo.instance().getSchoolImageIP(activity) + path);
        }

        /** Shows the unread mark when the message is not read. */
        public void unread(boolean read) {
            tv_badge.setVisibility(read ? View.GONE : View.VISIBLE);
        }
    }
}
