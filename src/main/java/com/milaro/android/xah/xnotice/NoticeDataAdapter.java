/*
 * Binds each NoticeData to a row inflated from the fixed msg_list_item layout. Each row shows the
 * title, the description and the date formatted through Utils.timeStamp2Date. A newly inflated row
 * caches its text views in a ViewHolder stored as the view tag, and a recycled convertView reads
 * that holder back instead of looking the views up again.
 */
package com.milaro.android.xah.xnotice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.common.Utils;

import java.util.List;

public class NoticeDataAdapter extends ArrayAdapter<NoticeData> {

    private int resourceId;

    public NoticeDataAdapter(Context context, int textViewResourceId, List<NoticeData> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NoticeData data = getItem(position);
        View view;
        final ViewHolder viewHolder;
        // A null convertView means no row is available to reuse, so the layout is inflated without
        // a parent and its views are found once. Later calls for recycled rows skip findViewById
        // by reading the holder from the tag.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.msg_list_item,null);
            viewHolder = new NoticeDataAdapter.ViewHolder();
            viewHolder.tvDescription = (TextView) view.findViewById(R.id.list_view_image_data);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.list_view_image_name);
            viewHolder.tvDate = (TextView) view.findViewById(R.id.list_view_image_time);
            // The tag is what the else branch casts back. Every row that reaches that branch must
            // have been built here.
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (NoticeDataAdapter.ViewHolder) view.getTag();
        }

        viewHolder.tvTitle.setText(data.getTitle());
        // The stored date is a timestamp string. The pattern prints date and time, and EE adds the
        // short weekday name at the end.
        viewHolder.tvDate.setText(Utils.timeStamp2Date(data.getDate(),"yyyy-MM-dd HH:mm:ss EE"));
        viewHolder.tvDescription.setText(data.getDescription());

        return view;
    }

    private static class ViewHolder {

        TextView tvDate;
        TextView tvTitle;
        ImageView tvImage;

        TextView tvDescription;

    }
}
