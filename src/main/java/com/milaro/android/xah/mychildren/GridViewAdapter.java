/*
 * Adapts one page of up to nine tiles, taken from a list of maps, for a grid. Each tile shows an
 * icon, a title and an optional badge image. Badge visibility for two known titles comes from
 * unread counters on XahApplication, with type choosing which counter applies to the notice tile.
 * Taps report the tile's title and index to a single listener set through setOnItemClickListener.
 */
package com.milaro.android.xah.mychildren;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.XahApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GridViewAdapter extends BaseAdapter {

    private List<Map<String, Object>> dataList = new ArrayList<>();
    private boolean state;
    onItemClickListener onItemClickListener;
    /**
     * Selects the unread counter for the notice tile. Values 1 and 2 are handled; any other value
     * leaves that badge as it is.
     */
    private int type;

    /**
     * Copies items from startIndex to endIndex - 1, clipped to the list size. Page 1 takes indices
     * 9 to 17, and with 12 items only 9 to 11. A page past the end gives an empty adapter.
     */
    public GridViewAdapter(List<Map<String, Object>> mlist, int page,int type) {
        int startIndex = page * 9;
        this.type=type;
        int endIndex = startIndex + 9;
        for (int i = startIndex; i < mlist.size() && i < endIndex; i++) {
            dataList.add(mlist.get(i));
        }
    }

    public void setStateNumber(boolean state) {
        this.state = state;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mHolder;
        // Rows are inflated once and then reused, with their child views cached in a ViewHolder on
        // the tag.
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.zx_item_gridview, parent, false);
            mHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            mHolder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            mHolder.tv_number = (ImageView) convertView.findViewById(R.id.tv_number);

            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        Map<String, Object> stringObjectMap = dataList.get(position);
        // Each map must hold an int resource under iv_img and a String under tv_text. A missing
        // iv_img fails on unboxing.
        mHolder.iv_img.setImageResource((int) stringObjectMap.get("iv_img"));
        mHolder.tv_text.setText((String) stringObjectMap.get("tv_text"));
        // The badge shows when the matching counter is above zero. Otherwise it is hidden but
        // keeps its space.
        if ("考勤".equals(stringObjectMap.get("tv_text"))) {
            mHolder.tv_number.setVisibility(XahApplication.unReadChildCount > 0 ? View.VISIBLE : View.INVISIBLE);
        }
        if("通知公告".equals(stringObjectMap.get("tv_text"))) {
            if (type==1) {
                mHolder.tv_number.setVisibility(XahApplication.unReadChildMsgCount > 0 ? View.VISIBLE : View.INVISIBLE);
            }
            if (type==2) {
                mHolder.tv_number.setVisibility(XahApplication.unReadWorkJobMsgCount > 0 ? View.VISIBLE : View.INVISIBLE);
            }
        }

        // A new listener is attached on every bind, so a reused view reports its current position.
        // A map without an Integer under index fails when tapped.
        convertView.setOnClickListener(v -> {
            Map<String, Object> stringObjectMap1 = dataList.get(position);

            if (onItemClickListener != null) {
                onItemClickListener.setOnItemClickListener((String) stringObjectMap1.get("tv_text"), (Integer) stringObjectMap1.get("index"));
            }

        });

        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_text;
        ImageView tv_number;
    }

    public interface onItemClickListener {
        void setOnItemClickListener(String info, int index);
    }

    public void setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
