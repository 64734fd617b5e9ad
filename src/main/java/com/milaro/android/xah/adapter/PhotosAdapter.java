/*
 * Supplies ViewPager pages built in code rather than inflated. instantiateItem creates an
 * ImageView, adds it to the container and returns the view itself as the page key, which
 * isViewFromObject matches by identity. destroyItem cancels any pending Glide load on that view
 * before removing it. Both lists are held by reference, except that a null list is replaced by an
 * empty one.
 */
package com.milaro.android.xah.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.milaro.android.xah.R;

import java.util.ArrayList;

/**
 * Pages of PhotosPagerActivity: one full-screen ImageView per big image URL. While a big image
 * loads, the thumbnail at the same index (if any) is shown. Tapping a page closes the viewer.
 */
public class PhotosAdapter extends PagerAdapter {
    private final Activity activity;
    private final ArrayList<String> bigImageList;
    private final ArrayList<String> smallImageList;

    /** Either list may be null; the page count follows the big list. */
    public PhotosAdapter(Activity activity, ArrayList<String> bigImageList, ArrayList<String> smallImageList) {
        this.activity = activity;
        // Swapping a null list for an empty one lets getCount and the index check in
        // instantiateItem run without null checks.
        this.bigImageList = bigImageList == null ? new ArrayList<>() : bigImageList;
        this.smallImageList = smallImageList == null ? new ArrayList<>() : smallImageList;
    }

    @Override
    public int getCount() {
        return bigImageList.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // A tap goes through the activity's normal back handling.
        imageView.setOnClickListener(v -> activity.onBackPressed());
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        String big = bigImageList.get(position);
        // The thumbnail list may be shorter: with five big and three small images, pages 3 and 4
        // get null here.
        String small = position < smallImageList.size() ? smallImageList.get(position) : null;
        // Without a thumbnail, the default drawable shows while loading; otherwise the thumbnail
        // request takes the placeholder's place. SOURCE keeps the downloaded original on disk.
        if (TextUtils.isEmpty(small)) {
            Glide.with(activity).load(big)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .placeholder(R.drawable.im_skin_icon_imageload_default)
                    .error(R.drawable.im_skin_icon_imageload_default)
                    .dontAnimate()
                    .into(imageView);
        } else {
            // The cached thumbnail stands in until the full image arrives.
            Glide.with(activity).load(big)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .thumbnail(Glide.with(activity).load(small).dontAnimate())
                    .error(R.drawable.im_skin_icon_imageload_default)
                    .dontAnimate()
                    .into(imageView);
        }
        // The view itself is the key object later passed to isViewFromObject and destroyItem.
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        // Clearing cancels the page's request, so a late-arriving image is not set on a view that
        // has left the pager.
        Glide.clear(view);
        container.removeView(view);
    }
}
