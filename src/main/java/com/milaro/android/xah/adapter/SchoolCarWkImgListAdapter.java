/*
 * Shows a list of TImage pictures, loading each one's compressed path into its row. urlList is
 * rebuilt inside getItemCount from those paths, and a tap on a picture opens PhotosPagerActivity
 * over urlList at that row's position. A tap on the delete icon hands the position to the listener
 * set through setItemClicklistener; without a listener, the tap is ignored.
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

public class SchoolCarWkImgListAdapter extends RecyclerView.Adapter {

    Activity mActivity;
    List<TImage> imglist = new ArrayList<>();

    ArrayList<String> urlList = new ArrayList<>();

    /**
     * The given list is held by reference, so items the caller adds or removes show up on the next
     * count and bind.
     */
    public SchoolCarWkImgListAdapter(Activity activity, List<TImage> imgurl) {

        this.mActivity = activity;

        this.imglist = imgurl;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_schoolcarwk_img_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ViewHolder vh = (ViewHolder) viewHolder;

        TImage imgUrl = imglist.get(position);

        DrawableUtils.loadImage(vh.imglist.get(1),imgUrl.getCompressPath());
        // With paths a, b and c, tapping the third picture starts the pager with urlList [a, b, c]
        // and position 2; the same list is passed for both list arguments.
        vh.imglist.get(1).setOnClickListener(v -> {
            PhotosPagerActivity.start(mActivity, urlList, urlList, position);

        });
        //删除图片
        vh.imglist.get(0).setOnClickListener(v -> {
            if (itemClicklistener != null) {
                itemClicklistener.setItemClick(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        if (urlList.size() != 0) {
            urlList.clear();
        }

        // After the clear above, each call refills urlList in imglist order, so the pager gets the
        // current paths rather than a list that grows with each call.
        for (TImage imgs : imglist) {
            if (urlList.size() == imglist.size()) {
                break;
            }
            urlList.add(imgs.getCompressPath());
        }
        return imglist == null ? 0 : imglist.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.fl_scarwk_img)
        FrameLayout fl_scarwk_img;
        @BindViews({R.id.iv_del_img, R.id.iv_scarwk_img})
        List<ImageView> imglist;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);


        }
    }

    //删除的点击事件
    public interface onItemClicklistener {
        void setItemClick(int position);
    }

    onItemClicklistener itemClicklistener;

    public void setItemClicklistener(onItemClicklistener onItemClicklistener) {

        this.itemClicklistener = onItemClicklistener;
    }
}
