/*
 * Shows the teachers' address book in a RecyclerView: each TeaCherInfoBean.DataBean fills a row
 * inflated from item_teacher_addresslist, whose views ButterKnife injects into the holder through
 * the generated binding class. Taps are forwarded to an OnItemClickListener set after
 * construction; until one is set, taps do nothing.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.bean.TeaCherInfoBean;
import com.milaro.android.xah.common.Constant;
import com.milaro.android.xah.common.RoundImageView;
import com.milaro.android.xah.utils.DrawableUtils;

import java.util.List;

/**
 * The teachers' address book: photo, name, department and phone; a tap on a row is reported.
 */
public class TeacherAddressListAdapter extends RecyclerView.Adapter {

    private Activity mActivity;
    private List<TeaCherInfoBean.DataBean> mList;
    /**
     * Optional, and read when the tap happens, so a listener set after rows are bound still
     * receives their taps.
     */
    private OnItemClickListener itemClickListener;

    public TeacherAddressListAdapter(Activity activity, List<TeaCherInfoBean.DataBean> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_teacher_addresslist, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        TeaCherInfoBean.DataBean bean = mList.get(position);
        vh.tv_teacher_name.setText(bean.getTeacher_name());
        vh.tv_teacher_phone.setText(bean.getTeacher_phone());
        vh.tv_teacher_depart.setText(bean.getTdepartment_name());
        // The photo is a path on the school's host.
        if (TextUtils.isEmpty(bean.getImage())) {
            vh.riv_teacher_pic.setImageResource(R.drawable.user_normal);
        } else {
            DrawableUtils.loadImage(vh.riv_teacher_pic, bean.getImage().startsWith("http") ? bean.getImage() : Constant.WeChatPath + bean.getImage());
        }
        // The listener receives the position captured at this bind, not one read again at click
        // time.
        vh.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return mList == null ? 0 : mList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.riv_teacher_pic)
        RoundImageView riv_teacher_pic;
        @BindView(R.id.tv_teacher_name)
        TextView tv_teacher_name;
        @BindView(R.id.tv_teacher_depart)
        TextView tv_teacher_depart;
        @BindView(R.id.tv_teacher_phone)
        TextView tv_teacher_phone;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
