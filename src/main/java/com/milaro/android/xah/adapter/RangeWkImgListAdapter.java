/*
 * Shows a list of TImage pictures, one row each, by loading each image's compressed path into the
 * row's picture view. Tapping a picture opens PhotosPagerActivity on urlList at that row's
 * position. Tapping the delete icon hands the position to the registered onItemClickListener.
 * urlList is rebuilt inside getItemCount, so it matches imgList whenever RecyclerView asks for the
 * count.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.milaro.android.xah.R;
import com.milaro.android.xah.utils.DrawableUtils;
import com.milaro.android.xah.utils.PhotosPagerActivity;
import com.jph.takephoto.model.TImage;

import java.util.ArrayList;
import java.util.List;

public class RangeWkImgListAdapter extends RecyclerView.Adapter{
    Activity activity;


    List<TImage> imgList = new ArrayList<>();

    /**
     * Holds the compressed paths in imgList order; getItemCount refills it and the picture click
     * handler reads it.
     */
    ArrayList<String> urlList = new ArrayList<>();

    public RangeWkImgListAdapter(Activity activity, List<TImage> imgUrls) {
        this.activity = activity;
        this.imgList = imgUrls;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_rangewk_img_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;

        TImage imgUrl = imgList.get(position);

        DrawableUtils.loadImage(vh.imgList.get(1),imgUrl.getCompressPath());
        // The position is captured when the row is bound, so the pager opens at that index. With
        // three images, tapping the second opens urlList at index 1.
        vh.imgList.get(1).setOnClickListener(v -> {
            PhotosPagerActivity.start(activity, urlList, urlList, position);
        });
        //删除图片
        vh.imgList.get(0).setOnClickListener(v -> {
            // If no listener is set, tapping delete does nothing.
            if (itemClickListener != null) {
                itemClickListener.setItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        //获取图片url
        if (urlList.size() != 0) {
            // Clearing first keeps urlList from growing on each call. With three images, the loop
            // ends with their three paths in order.
            urlList.clear();
        }

        for (TImage imgs : imgList) {
            if (urlList.size() == imgList.size()) {
                break;
            }
            urlList.add(imgs.getCompressPath());
        }

        return imgList == null ? 0 : imgList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.fl_rngwk_img)
        FrameLayout fl_rngwk_img;

        @BindViews({R.id.iv_del_img,R.id.iv_rngwk_img})
        List<ImageView> imgList;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    //删除的点击事件
    public interface onItemClickListener {
        void setItemClick(int position);
    }

    onItemClickListener itemClickListener;

    public void setItemClickListener(onItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }
}
