/*
 * Binds each path to a grid cell with a Glide thumbnail and a check box, and keeps the checked
 * state per position in a SparseBooleanArray rather than in the views. Binding detaches the box's
 * listener, restores the stored state, then reattaches a listener that records the new state and
 * forwards it to the owner with the path, the box and the adapter position. Tapping the picture
 * toggles the box, so both routes go through the same listener. update swaps the list and drops
 * all checks.
 */
package com.milaro.android.xah.setting.myphotos;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.milaro.android.xah.R;

import java.io.File;
import java.util.List;

/**
 * Grid of the picker: a thumbnail and a check box per path. Checked positions are kept here, so a
 * recycled cell shows its own state; the owner hears every change through OnCheckedChangedListener.
 */
public class ImageSelectAdapter extends RecyclerView.Adapter<ImageSelectAdapter.ViewHolder> {
    private Context context;
    private List<String> list;
    /**
     * Positions never put here read as false, so a fresh list shows every box unchecked.
     */
    private SparseBooleanArray checked = new SparseBooleanArray();
    private OnCheckedChangedListener onCheckedChangedListener;

    public interface OnCheckedChangedListener {
        void onChanged(boolean isChecked, String path, CheckBox cb, int position);
    }

    public ImageSelectAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /** Shows these paths, none checked. */
    public void update(List<String> list) {
        this.list = list;
        checked.clear();
        notifyDataSetChanged();
    }

    public void setOnCheckedChangedListener(OnCheckedChangedListener onCheckedChangedListener) {
        this.onCheckedChangedListener = onCheckedChangedListener;
    }

    /** Unchecks a position (the owner refused the check). */
    public void setCheckedBoxFalse(int position) {
        // Only the stored flag changes here; a box on screen shows it when its cell is bound
        // again.
        checked.put(position, false);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_my_photos_select, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final String path = list.get(position);
        Glide.with(context).load(new File(path)).centerCrop().into(holder.image);
        // The listener is removed before setChecked, or restoring a recycled cell's state would
        // fire the listener from the earlier binding and report a change the user never made.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checked.get(position));
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The position is read at click time, not at bind time, because items may have moved
            // since the cell was bound.
            int pos = holder.getAdapterPosition();
            checked.put(pos, isChecked);
            if (onCheckedChangedListener != null) {
                onCheckedChangedListener.onChanged(isChecked, path, holder.checkBox, pos);
            }
        });
        holder.image.setOnClickListener(v -> holder.checkBox.toggle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        CheckBox checkBox;

        ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_photo);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_photo);
        }
    }
}
