/*
 * Shows answers to a question. Each row holds the answerer's avatar and name, the answer text, an
 * optional photo, a relative creation time and a nested, non-scrolling list of comments. setList
 * supplies the data, and getItemCount treats a null list as empty. Taps on the comment icon or on
 * a nested comment go to one OnItemCommentClickListener with the answer position, a name and a
 * phone. A tap on the photo opens PhotosPagerActivity, and a tap on the avatar opens
 * UserProfileActivity with extras chosen from the locally stored chat contacts.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.CircleMeetProfessorTakeBean;
import com.milaro.android.xah.bean.EaseUserChatBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.setting.UserProfileActivity;
import com.milaro.android.xah.utils.DateUtils;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.PhotosPagerActivity;
import com.milaro.android.xah.utils.UserInfo;
import com.milaro.android.xah.mychildren.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 教授回答适配器
 */

public class AnsweredbyeAdapter extends RecyclerView.Adapter<AnsweredbyeAdapter.ViewHolder> {

    private List<CircleMeetProfessorTakeBean.DataBean> mList;
    protected LayoutInflater inflater;
    private Activity mContext;

    public AnsweredbyeAdapter(Activity activity) {
        this.mContext = activity;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Stores the reference only and does not notify the RecyclerView of the change.
     */
    public void setList(List<CircleMeetProfessorTakeBean.DataBean> list) {
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View convertView = inflater.inflate(R.layout.zx_item_answeredbye, parent, false);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holders, final int position) {
        final CircleMeetProfessorTakeBean.DataBean dataBean = mList.get(position);
        // The photo is hidden when there is no photo path. The placeholder is set before loading,
        // so a recycled view does not keep the previous row's image while the new one loads.
        holders.iv_photo.setVisibility(TextUtils.isEmpty(dataBean.getPhotos())?View.GONE: View.VISIBLE);
        holders.iv_photo.setImageResource(R.drawable.user_normal);
        DrawableUtils.loadImage(holders.iv_photo, Constant.MeetProfessor + dataBean.getPhotos());
        holders.iv_photo.setOnClickListener(v -> {
            // The same one-item list is passed as both image lists, and the pager opens at index
            // 0.
            ArrayList<String> imgList = new ArrayList();
            imgList.add(Constant.MeetProfessor + dataBean.getPhotos());
            PhotosPagerActivity.start(mContext, imgList, imgList, 0);
        });
        holders.tv_des.setText("" + dataBean.getContent());
        holders.tv_name.setText("" + dataBean.getName());
        // getComment() has to be non-null here. An empty comment list selects the teacher_shape
        // background and hides the nested list.
        holders.comment_list.setBackground(mContext.getResources().getDrawable(mList.get(position).getComment().size() == 0 ? R.drawable.teacher_shape : R.drawable.rectangle_shape));
        holders.comment_list.setVisibility(mList.get(position).getComment().size() == 0 ? View.GONE : View.VISIBLE);
        // A new nested adapter is built on each bind. It carries this answer's position, so a tap
        // on a nested comment reports the answer's index together with the comment author's name
        // and phone.
        AnsweredbyeTakeCommentAdapter takeCommentAdapter = new AnsweredbyeTakeCommentAdapter(mContext, mList.get(position).getComment(), position);
        takeCommentAdapter.setOnItemClickListener((int index, String name, String phone) -> {
            if (OnItemCommentClickListener != null) {
                OnItemCommentClickListener.setOnItemCommentClickListener(index, name, phone);
            }
        });
        // A new layout manager is set on each bind and replaces the one from the holder's previous
        // binding.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false; //禁止滑动
            }
        };
        holders.comment_list.setLayoutManager(linearLayoutManager);
        holders.comment_list.setAdapter(takeCommentAdapter);

        // getCreatTime() is epoch milliseconds held as text. It is formatted as yyyy-MM-dd
        // HH:mm:ss and parsed back with the same pattern, which drops the milliseconds. For
        // example, 1500000000123 becomes 1500000000000 before convertTimeToFormat.
        long dateToStamp = dateToStamp(stampToDate("" + dataBean.getCreatTime()));
        holders.comment_Time.setText(DateUtils.convertTimeToFormat(dateToStamp));
        holders.comment.setOnClickListener(v -> {
            if (OnItemCommentClickListener != null) {
                // Reports the answer's own name and phone, while nested comment taps report the
                // comment author's name and phone.
                OnItemCommentClickListener.setOnItemCommentClickListener(position, mList.get(position).getName(), mList.get(position).getPhone());
            }
        });

        DrawableUtils.loadImage(holders.ic_pic, Constant.URL_Img_Url_Folder + dataBean.getImage());
        holders.ic_pic.setOnClickListener(v -> {
            // The answerer's phone is used as the profile username. When it equals the logged-in
            // user's phone, the profile opens without the chat button and the contact check is
            // skipped.
            String username = mList.get(position).getPhone();
            String userPhone = UserInfo.instance().getUserPhone(mContext);
            List<EaseUserChatBean> easeUserChatBeans = EaseUserChatBean.find(EaseUserChatBean.class, "username=?", username);
            Intent intent = new Intent(mContext, UserProfileActivity.class);
            intent.putExtra("username", username);
            intent.putExtra("setting", false);
            if (userPhone.equals(username)) {
                intent.putExtra("chatbutton", false);
                mContext.startActivity(intent);
                return;
            }
            // At least one stored EaseUserChatBean with this username makes isContact 1, which
            // shows the chat button. No match gives 2, which hides it.
            int isContact = (easeUserChatBeans != null && easeUserChatBeans.size() > 0) ? 1 : 2;
            intent.putExtra("isContact", isContact);
            intent.putExtra("chatbutton", isContact == 2 ? false : true);
            mContext.startActivity(intent);
        });
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string in the default time zone into epoch milliseconds.
     */
    public long dateToStamp(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = simpleDateFormat.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date.getTime();
    }

    /**
     * Reads s as epoch milliseconds. A non-numeric s makes the Long constructor throw
     * NumberFormatException.
     */
    public static String stampToDate(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    @Override
    public int getItemCount() {
        return getListSize(mList);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_photo;
        TextView tv_name;
        TextView tv_des;
        TextView comment_Time;
        ImageView comment;
        RecyclerView comment_list;
        CircleImageView ic_pic;

        public ViewHolder(View itemView) {
            super(itemView);
            // The photo ImageView is the view with id layout_nine_grid.
            iv_photo = itemView.findViewById(R.id.layout_nine_grid);
            ic_pic = itemView.findViewById(R.id.ic_pic);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_des = itemView.findViewById(R.id.tv_des);
            comment = itemView.findViewById(R.id.comment);
            comment_Time = itemView.findViewById(R.id.comment_Time);
            comment_list = itemView.findViewById(R.id.comment_list);
        }
    }

    /**
     * Public, and also set through setOnItemCommentClickListener. While it is null, comment taps
     * are ignored.
     */
    public OnItemCommentClickListener OnItemCommentClickListener;

    public void setOnItemCommentClickListener(OnItemCommentClickListener onItemCommentClickListener) {
        OnItemCommentClickListener = onItemCommentClickListener;
    }

    //发消息点击接口
    public interface OnItemCommentClickListener {
        void setOnItemCommentClickListener(int position, String name, String phone);
    }

    /**
     * A null list and an empty list both give 0.
     */
    private int getListSize(List<CircleMeetProfessorTakeBean.DataBean> list) {
        if (list == null || list.size() == 0) {
            return 0;
        }
        return list.size();
    }
}
