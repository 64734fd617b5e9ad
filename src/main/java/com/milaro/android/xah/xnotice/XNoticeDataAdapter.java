/*
 * Renders each NoticeData into a notice_list_item row with a bold title, the description, a
 * formatted date and an icon chosen from the title. Rows are recycled through a ViewHolder kept in
 * the view tag, so view lookups and the bold setting happen only when a row is first inflated. The
 * icon is set again on every bind, including a null drawable for unrecognised titles, so a
 * recycled row never keeps the previous item's icon.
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

public class XNoticeDataAdapter extends ArrayAdapter<NoticeData> {
    private int resourceId;
    private Context context;

    public XNoticeDataAdapter(Context context, int textViewResourceId, List<NoticeData> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
        this.context = context;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final NoticeData data = getItem(position);
        View view;
        final ViewHolder viewHolder;
        if (convertView == null) {
            // The layout is always notice_list_item, whatever resource id was passed to the
            // constructor.
            view = LayoutInflater.from(getContext()).inflate(R.layout.notice_list_item,null);
            viewHolder = new ViewHolder();
            viewHolder.tvImage = (ImageView) view.findViewById(R.id.notice_image);
            viewHolder.tvDescription = (TextView) view.findViewById(R.id.notice_data_textView);
            viewHolder.tvTitle = (TextView) view.findViewById(R.id.notice_name_textView);
            // Fake bold is set on the TextView's paint once at inflation. It stays in effect when
            // the row is reused for other items.
            viewHolder.tvTitle.getPaint().setFakeBoldText(true);
            viewHolder.tvTime = (TextView) view.findViewById(R.id.notice_time_textView);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }

        //根据标题设置图片
        imageDiaplay(data,viewHolder);

        viewHolder.tvTitle.setText(data.getTitle());
        viewHolder.tvDescription.setText(data.getDescription());
        viewHolder.tvTime.setText(Utils.timeStamp2Date(data.getDate(),"yyyy-MM-dd HH:mm:ss EE"));

        return view;
    }

    //显示图片
    private void imageDiaplay(NoticeData d,ViewHolder v){
        String title=d.getTitle();
        // The title must not be null, because a switch on a String calls its hashCode. Matching is
        // exact, so any extra character selects the default branch.
        switch (title){
            case "系统通知":{
                v.tvImage.setImageResource(R.drawable.xah_sys_notice);
            }
            break;
            case "作业发布":{
                v.tvImage.setImageResource(R.drawable.xah_stuwork_notice);
            }
            break;
            case "成绩通知":{
                v.tvImage.setImageResource(R.drawable.xah_grade_notice);
            }
            break;
            case "考勤通知":{
                v.tvImage.setImageResource(R.drawable.xah_attend_notice);
            }
            break;
            case "学校通知":{
                v.tvImage.setImageResource(R.drawable.xah_school_notice);
            }
            break;
            case "来访通知":{
                v.tvImage.setImageResource(R.drawable.xah_visit_notice);
            }
            break;
            default:
                // Clearing the drawable keeps an unknown title from inheriting a recycled row's
                // icon.
                v.tvImage.setImageDrawable(null);
                break;
        }
    }

    private static class ViewHolder {
        ImageView tvImage;

        TextView tvDescription;
        TextView tvTitle;
        TextView tvTime;
        TextView tvTotal;

    }
}
