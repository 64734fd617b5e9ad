package com.milaro.android.xah.common.learningCircle.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milaro.android.xah.R;
import com.milaro.android.xah.adapter.TakeCommentAdapter;
import com.milaro.android.xah.bean.CircleTakeBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.utils.CommonUtils;
import com.milaro.android.xah.utils.DateUtils;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.PhotosPagerActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 班圈动态列表：每条动态的头像、昵称、内容、九宫格图片、时间、点赞和评论。
 * The comment bar (circleEt in ly_comment) belongs to the screen; tapping a post's body closes it.
 */
public class NineGridTest2Adapter extends RecyclerView.Adapter<NineGridTest2Adapter.ViewHolder> {

    private final Context mContext;
    private final EditText circleEt;
    private final LinearLayout ly_comment;
    private List<CircleTakeBean.DataBean> mList;
    private OnItemCommentClickListener onItemCommentClickListener;
    private OnHasLinkClickListener onHasLinkClickListener;

    public NineGridTest2Adapter(Context context, EditText circleEt, LinearLayout ly_comment) {
        this.mContext = context;
        this.circleEt = circleEt;
        this.ly_comment = ly_comment;
    }

    /**
     * Keeps the caller's list itself; the caller notifies the adapter after changing it.
     */
    public void setList(List<CircleTakeBean.DataBean> list) {
        this.mList = list;
    }

    public void setOnItemCommentClickListener(OnItemCommentClickListener listener) {
        this.onItemCommentClickListener = listener;
    }

    public void setOnHasLinkClickListener(OnHasLinkClickListener listener) {
        this.onHasLinkClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.zx_item_circle_take, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CircleTakeBean.DataBean dataBean = mList.get(position);
        DrawableUtils.loadImage(holder.ic_pic, Constant.URL_Img_Url_Folder + dataBean.getImage());
        holder.tv_name.setText("" + dataBean.getName());
        holder.tv_des.setText("" + dataBean.getContent());
        holder.comment_Time.setText(DateUtils.convertTimeToFormat(dataBean.getCreatTime()));
        holder.tv_link_count.setText("" + dataBean.getThumb());
        holder.iv_link.setImageResource(dataBean.isThumbType() ? R.drawable.circle_thumb_on : R.drawable.circle_thumb_off);

        // Up to nine pictures, three to a row; a tap opens them all in the photo pager.
        ArrayList<String> urls = new ArrayList<>();
        if (dataBean.getPhotos() != null) {
            for (String photo : dataBean.getPhotos()) {
                if (urls.size() < 9) urls.add(Constant.ServerLearningCircle + photo);
            }
        }
        holder.layout_nine_grid.removeAllViews();
        holder.layout_nine_grid.setVisibility(urls.isEmpty() ? View.GONE : View.VISIBLE);
        int size = mContext.getResources().getDimensionPixelSize(R.dimen.circle_grid_image);
        for (int i = 0; i < urls.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(4, 4, 4, 4);
            holder.layout_nine_grid.addView(imageView, params);
            DrawableUtils.loadImage(imageView, urls.get(i));
            int index = i;
            imageView.setOnClickListener(v -> PhotosPagerActivity.start((Activity) mContext, urls, urls, index));
        }

        // The comments of the post; a tap on one replies to its author.
        TakeCommentAdapter takeCommentAdapter = new TakeCommentAdapter(mContext, dataBean.getComment(), position);
        takeCommentAdapter.setOnItemClickListener((index, name, phone) -> {
            if (onItemCommentClickListener != null) {
                onItemCommentClickListener.setOnItemCommentClickListener(index, name, phone);
            }
        });
        holder.comment_list.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        holder.comment_list.setAdapter(takeCommentAdapter);
        holder.comment_list.setVisibility(dataBean.getComment() == null || dataBean.getComment().isEmpty() ? View.GONE : View.VISIBLE);

        // The comment icon answers the post's author.
        holder.comment.setOnClickListener(v -> {
            if (onItemCommentClickListener != null) {
                onItemCommentClickListener.setOnItemCommentClickListener(position, dataBean.getName(), dataBean.getPhone());
            }
        });
        holder.iv_link.setOnClickListener(v -> {
            if (onHasLinkClickListener != null) {
                onHasLinkClickListener.setOnHasLinkClickListener(position);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            CommonUtils.hideSoftInput((Activity) mContext, circleEt);
            ly_comment.setVisibility(View.GONE);
        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ic_pic;
        TextView tv_name;
        TextView tv_des;
        GridLayout layout_nine_grid;
        TextView comment_Time;
        ImageView iv_link;
        TextView tv_link_count;
        ImageView comment;
        RecyclerView comment_list;

        ViewHolder(View itemView) {
            super(itemView);
            ic_pic = itemView.findViewById(R.id.ic_pic);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_des = itemView.findViewById(R.id.tv_des);
            layout_nine_grid = itemView.findViewById(R.id.layout_nine_grid);
            comment_Time = itemView.findViewById(R.id.comment_Time);
            iv_link = itemView.findViewById(R.id.iv_link);
            tv_link_count = itemView.findViewById(R.id.tv_link_count);
            comment = itemView.findViewById(R.id.comment);
            comment_list = itemView.findViewById(R.id.comment_list);
        }
    }

    /** A tap on a comment or the comment icon: the post's position and the name and phone to answer. */
    public interface OnItemCommentClickListener {
        void setOnItemCommentClickListener(int position, String name, String phone);
    }

    /** A tap on the like icon of the post at position. */
    public interface OnHasLinkClickListener {
        void setOnHasLinkClickListener(int position);
    }
}
