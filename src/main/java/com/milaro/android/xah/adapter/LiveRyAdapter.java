/*
 * Lists live entries: each string in the list becomes the title of one row, shown beside a rounded
 * image and a fixed description text. onCreateViewHolder inflates item_live, BaseViewHolder binds
 * its widgets, and onBindViewHolder fills them by position.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.common.RoundImageView;
import com.milaro.android.xah.utils.DrawableUtils;

import java.util.ArrayList;

/**
 * Description :显示直播的列表
 */

public class LiveRyAdapter extends RecyclerView.Adapter {
    private final Activity mActivity;
    private final ArrayList<String> mList;

    public LiveRyAdapter(Activity activity, ArrayList<String> list) {
        this.mActivity = activity;
        this.mList = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.item_live, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
        BaseViewHolder holder = (BaseViewHolder) holders;
        // The description is the same fixed text on every row; only the title depends on the data.
        holder.des.setText("看直播，互动 做自我");
        // The image call gets the same argument for every row, whatever the item.
        DrawableUtils.loadImage(holder.iv,"");
        // The list element at this position is used as is for the title.
        holder.tle.setText(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return mList == null ? 0 : mList.size();
    }

    class BaseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv)
        RoundImageView iv;
        @BindView(R.id.tv_title)
        TextView tle;
        @BindView(R.id.tv_des)
        TextView des;

        public BaseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
