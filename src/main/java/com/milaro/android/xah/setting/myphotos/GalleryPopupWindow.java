/*
 * Shows the folder list in a full-width popup, and FolderAdapter reads rows straight from the list
 * passed to the constructor, which stays shared with the owner. The owner changes that list and
 * then calls notifyDataChanged so the rows are rebuilt. A row tap hands the folder's name to the
 * registered listener, if there is one, and then dismisses the popup. Without a listener the tap
 * only closes it.
 */
package com.milaro.android.xah.setting.myphotos;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.milaro.android.xah.R;

import java.io.File;
import java.util.List;

/**
 * Folder chooser of the picker: one row per folder (first picture, name, count). A tap reports the
 * folder's name and closes the window. It shows the list it was given, so the owner fills that list
 * and calls notifyDataChanged.
 */
public class GalleryPopupWindow extends PopupWindow {
    private Context context;
    /**
     * The list is held by reference, so entries the owner adds appear once notifyDataChanged runs.
     */
    private List<ImageBean> list;
    private FolderAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String fileName);
    }

    public GalleryPopupWindow(Context context, List<ImageBean> list) {
        super(context);
        this.context = context;
        this.list = list;
        View view = LayoutInflater.from(context).inflate(R.layout.popup_my_photos_gallery, null);
        ListView listView = (ListView) view.findViewById(R.id.lv_gallery);
        adapter = new FolderAdapter();
        listView.setAdapter(adapter);
        // position indexes the same shared list the adapter draws its rows from.
        listView.setOnItemClickListener((parent, v, position, id) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(list.get(position).getFileName());
            }
            dismiss();
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside-touchable, with a background drawable set, lets a tap outside the
        // popup or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }

    private class FolderAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when given; inflating with the parent but attachToRoot false
            // keeps the row's layout params without adding it to the list.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(context).inflate(R.layout.item_my_photos_gallery, parent, false);
            ImageBean bean = list.get(position);
            ImageView image = (ImageView) view.findViewById(R.id.iv_gallery_first);
            TextView name = (TextView) view.findViewById(R.id.tv_gallery_name);
            TextView count = (TextView) view.findViewById(R.id.tv_gallery_count);
            // Glide runs only when a first picture path is set; otherwise the image view is left
            // as it is.
            if (bean.getFirstPicPath() != null) {
                Glide.with(context).load(new File(bean.getFirstPicPath())).centerCrop().into(image);
            }
            name.setText(bean.getFileName());
            // The count is turned into text first, because passing the int straight to setText
            // would be taken as a string resource id.
            count.setText(String.valueOf(bean.getCount()));
            return view;
        }
    }
}
