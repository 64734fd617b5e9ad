/*
 * Fills a grid of tiles from two parallel arrays: icons[i] is the drawable and labels[i] the text
 * of tile i. The tile count follows labels, so icons must be at least as long. Taps pass
 * holder.getAdapterPosition() to the listener set through setOnItemclickListener.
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

/**
 * The home tabs' grid of function tiles: one icon and label per tile; a tap reports its position.
 */
public class MeSchoolWorkAdapter extends RecyclerView.Adapter<MeSchoolWorkAdapter.ViewHolder> {
    private final Activity activity;
    /**
     * Drawable resource ids, matched to labels by index.
     */
    private final int[] icons;
    private final String[] labels;
    private OnItemclickListener onItemclickListener;

    public interface OnItemclickListener {
        void onItemClick(int position);
    }

    public MeSchoolWorkAdapter(Activity activity, int[] icons, String[] labels) {
        this.activity = activity;
        this.icons = icons;
        this.labels = labels;
    }

    public void setOnItemclickListener(OnItemclickListener onItemclickListener) {
        this.onItemclickListener = onItemclickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.zx_item_gridview, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.iv_img.setImageResource(icons[position]);
        holder.tv_text.setText(labels[position]);
        holder.itemView.setOnClickListener(v -> {
            if (onItemclickListener != null) {
                // getAdapterPosition is read at tap time, so it reflects where the holder is now;
                // it can be RecyclerView.NO_POSITION (-1) while a change is pending.
                onItemclickListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Example: six labels with five icons gives six tiles, and binding the sixth throws
        // ArrayIndexOutOfBoundsException.
        return labels.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_img;
        TextView tv_text;

        ViewHolder(View itemView) {
            super(itemView);
            iv_img = itemView.findViewById(R.id.iv_img);
            tv_text = itemView.findViewById(R.id.tv_text);
        }
    }
}
