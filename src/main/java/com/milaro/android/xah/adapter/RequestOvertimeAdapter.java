/*
 * Lists teachers from TeaCherInfoBean.DataBean items, one item_work_time_list row each, showing a
 * head picture and the teacher name. onBindViewHolder picks the picture source, sets the name and
 * wires up the delete icon. The position of a tapped delete icon goes to the listener set through
 * setItemClickListener, which decides what to do with it.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.TeaCherInfoBean;
import com.milaro.android.xah.utils.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class RequestOvertimeAdapter extends RecyclerView.Adapter {
    Activity mActivity;
    List<TeaCherInfoBean.DataBean> mTeacherList = new ArrayList<>();


    public RequestOvertimeAdapter(Activity activity, List<TeaCherInfoBean.DataBean> datas) {

        this.mActivity = activity;

        this.mTeacherList = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_work_time_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;
        TeaCherInfoBean.DataBean bean = mTeacherList.get(position);
        // An empty or null image url shows the bundled user_normal drawable; otherwise
        // DrawableUtils.loadImage is given the url for the head view.
        if (TextUtils.isEmpty(bean.getImage())) {
            vh.imageViews.get(0).setImageResource(R.drawable.user_normal);
        } else {
            DrawableUtils.loadImage(vh.imageViews.get(0),bean.getImage());
        }

        vh.tv_teacher_name.setText(mTeacherList.get(position).getTeacher_name());

        //删除图片
        vh.imageViews.get(1).setOnClickListener(v -> {
            // The listener is read at tap time, so one set after binding still gets the click; the
            // position is the one captured at this bind.
            if (itemClickListener != null) {
                itemClickListener.setItemClick(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return mTeacherList == null ? 0 : mTeacherList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fl_scarwk_img)
        FrameLayout fl_scarwk_img;
        @BindView(R.id.tv_teacher_name)
        TextView tv_teacher_name;

        @BindViews({R.id.iv_head_picture, R.id.iv_del_img})
        List<ImageView> imageViews;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callback for the delete icon, given the position of the tapped row as it was at bind time.
     */
    public interface onItemClickListener {
        void setItemClick(int position);
    }

    onItemClickListener itemClickListener;

    public void setItemClickListener(onItemClickListener onItemClickListener) {

        this.itemClickListener = onItemClickListener;
    }
}
