/*
 * Adapter for a fixed menu of notification categories, with one row for each label and icon taken
 * from two parallel arrays. Each row shows the icon, the label, the label with a notice suffix,
 * and an unread badge. The badge number comes from one of three counters, chosen by matching the
 * label text. The counters are set through setters and show only on the next bind. Row clicks
 * report the position to the registered listener.
 */
package com.milaro.android.xah.mychildren.inmychildre.noticeb;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;

public class NoticeBuAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private final String[] tv_text;
    private final int[] iv_img;
    OnItemClickListener onItemClickListener;

    public NoticeBuAdapter(AppCompatActivity context, String[] tv_text, int[] iv_img) {
        mContext = context;
        this.tv_text = tv_text;
        this.iv_img = iv_img;
    }
    
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout params on the row's root are not applied
        // against the list.
        View view = View.inflate(mContext, R.layout.zx_notice_bu_adapter, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // iv_img and tv_text are indexed together. tv_text must be at least as long as iv_img,
        // because getItemCount uses iv_img's length.
        viewHolder.mImageView.setImageResource(iv_img[position]);
        viewHolder.mTextView.setText(tv_text[position]);
        viewHolder.notice_in.setText(tv_text[position]+"通知");
        // The badge starts hidden so a recycled row keeps no stale badge. Only the labels 考勤, 学校
        // and 成绩 can show it again.
        viewHolder.count.setVisibility(View.INVISIBLE);
        if ( tv_text[position].equals("考勤")) {
            viewHolder.count.setText("" + attendanceNotifyCount);
            viewHolder.count.setVisibility(attendanceNotifyCount == 0 ? View.INVISIBLE : View.VISIBLE);
        }

        // For example, label 学校 with schoolNotifyCount 3 shows "3", while a count of 0 keeps the
        // badge hidden.
        if ( tv_text[position].equals("学校")) {
            viewHolder.count.setText("" +schoolNotifyCount);
            viewHolder.count.setVisibility(schoolNotifyCount == 0 ? View.INVISIBLE : View.VISIBLE);
        }
        if ( tv_text[position].equals("成绩")) {
           viewHolder.count.setText("" +achievementNotifyCount);
            viewHolder.count.setVisibility(achievementNotifyCount == 0 ? View.INVISIBLE : View.VISIBLE);
        }
        // The lambda captures this bind's position. The listener is read at click time, so one
        // registered after binding still receives clicks.
        viewHolder.zx_notice_bu_adapter.setOnClickListener(v -> {
            if(this.onItemClickListener!=null){
                this.onItemClickListener.setOnItemClickListener(position);
            }
        });
    }
    

    @Override
    public int getItemCount() {
        // The row count follows iv_img alone, and a null icon array gives an empty list.
        return iv_img == null ? 0 : iv_img.length;
    }
    
    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.notice_titleA)
        TextView mTextView;
        @BindView(R.id.notice_in)
        TextView notice_in;
        @BindView(R.id.notice_imageA)
        ImageView mImageView;
        @BindView(R.id.zx_notice_bu_adapter)
        RelativeLayout zx_notice_bu_adapter;
        @BindView(R.id.notice_time)
        TextView notice_time;
        @BindView(R.id.count)
        TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Badge counts are zero until set. The setters do not notify, so a new count shows only after
     * the host refreshes the list.
     */
    private int attendanceNotifyCount;
    private int schoolNotifyCount;
    private int achievementNotifyCount;

    public void setAttendanceNotifyCount(int attendanceNotifyCount) {
        this.attendanceNotifyCount = attendanceNotifyCount;
    }

    public void setSchoolNotifyCount(int schoolNotifyCount) {
        this.schoolNotifyCount = schoolNotifyCount;
    }

    public void setAchievementNotifyCount(int achievementNotifyCount) {
        this.achievementNotifyCount = achievementNotifyCount;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }


    /**
     * The callback receives the adapter position of the clicked row.
     */
    public interface OnItemClickListener {
        void setOnItemClickListener(int pos);
    }

}
