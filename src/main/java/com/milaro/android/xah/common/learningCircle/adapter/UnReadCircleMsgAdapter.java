package com.milaro.android.xah.common.learningCircle.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.CircleMsgBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.utils.DateUtils;
import com.milaro.android.xah.utils.DrawableUtils;

import java.util.List;

/**
 * 班圈未读消息列表：who liked or commented, what, on which post, and when.
 */
public class UnReadCircleMsgAdapter extends RecyclerView.Adapter<UnReadCircleMsgAdapter.ViewHolder> {

    private final Context mContext;
    private final List<CircleMsgBean.DataBean> mList;

    public UnReadCircleMsgAdapter(Context context, List<CircleMsgBean.DataBean> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_circle_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CircleMsgBean.DataBean msg = mList.get(position);
        DrawableUtils.loadImage(holder.ic_pic, Constant.URL_Img_Url_Folder + msg.getImage());
        holder.tv_name.setText("" + msg.getName());
        // Type "1" is a like, any other a comment with its text.
        holder.tv_content.setText("1".equals(msg.getType()) ? "赞了你的动态" : "评论：" + msg.getContent());
        holder.tv_trend.setText("" + msg.getTrendContent());
        holder.tv_time.setText(DateUtils.convertTimeToFormat(msg.getCreatTime()));
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ic_pic;
        TextView tv_name;
        TextView tv_content;
        TextView tv_trend;
        TextView tv_time;

        ViewHolder(View itemView) {
            super(itemView);
            ic_pic = itemView.findViewById(R.id.ic_pic);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_trend = itemView.findViewById(R.id.tv_trend);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
