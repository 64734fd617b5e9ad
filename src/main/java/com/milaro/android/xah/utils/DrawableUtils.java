/*
 * Static helpers that load an image into an ImageView through Glide, each fixing its own
 * placeholder, error image, caching and transform. Most return early on an empty URL and take the
 * Context from the view. A StringSignature becomes part of Glide's cache key, so its source sets
 * how long a cached copy is reused: a DateUtils string of the current time, the URL itself, or raw
 * milliseconds that change on every call. loadImage2GroupShare and loadFinish share two static
 * counters that reset zeroes.
 */
package com.milaro.android.xah.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.stream.BaseGlideUrlLoader;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.StringSignature;
import com.milaro.android.xah.R;

public class DrawableUtils {

    private final static String CHATTING_DIR = "/chatting_cache";

    /** Glide向服务器发送请求加载图片时的URL模型 */
    public interface MyDataModel {
        /**
         * Glide's requested width and height are passed in, so the model can build a URL for that
         * exact size.
         */
        String buildUrl(int width, int height);
    }

    /** 自定义url加载器 */
    class MyUrlLoader extends BaseGlideUrlLoader<MyDataModel> {

        public MyUrlLoader(Context context) {
            super(context);
        }

        @Override
        protected String getUrl(MyDataModel model, int width, int height) {
            return model.buildUrl(width, height);
        }
    }

    //通过Image对象加载图片
    public static void loadImageByUrl(@Nullable ImageView view, String url) {
        // TextUtils.isEmpty is true for both null and an empty string, so either one leaves the
        // view's current image unchanged.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // dontAnimate swaps the placeholder for the result without Glide's default crossfade.
        Glide.with(view.getContext()).load(url)
                .placeholder(R.mipmap.ic_launcher)
                .dontAnimate()
                .into(view);
    }

    //红包图片设置
    public static void loadImageEnvelopesByUrl(@Nullable ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(view.getContext()).load(url)
                .placeholder(R.drawable.user_normal)
                .dontAnimate()
                .into(view);
    }
    /**
     * Avatar load where the signature is built from the current time through DateUtils, so a
     * cached copy is reused while that string stays the same and fetched again once it changes;
     * GlideRoundTransform is applied.
     */
    public static void loadUserAvater(@Nullable ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Glide.with(view.getContext()).load(url)
                .signature(new StringSignature(DateUtils.formatDateYYYY_MM_DD(System.currentTimeMillis())))
                .placeholder(R.drawable.user_normal)
                .dontAnimate()
                .transform(new BitmapTransformation[]{new GlideRoundTransform(view.getContext())})
                .into(view);
    }

    public static void loadSchoolImage(@Nullable ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // DiskCacheStrategy.ALL keeps both the source and the transformed result on disk; the same
        // drawable serves as placeholder and error image.
        Glide.with(view.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new StringSignature(DateUtils.formatDateYYYY_MM_DD(System.currentTimeMillis())))
                .placeholder(R.drawable.im_skin_icon_imageload_default)
                .error(R.drawable.im_skin_icon_imageload_default)
                .dontAnimate()
                .transform(new BitmapTransformation[]{new GlideRoundTransform(view.getContext())})
                .into(view);
    }

    public static void loadImage(@Nullable ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Same settings as loadSchoolImage.
        Glide.with(view.getContext()).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new StringSignature(DateUtils.formatDateYYYY_MM_DD(System.currentTimeMillis())))
                .placeholder(R.drawable.im_skin_icon_imageload_default)
                .error(R.drawable.im_skin_icon_imageload_default)
                .dontAnimate()
                .transform(new BitmapTransformation[]{new GlideRoundTransform(view.getContext())})
                .into(view);
    }

    /**
     * 加载圆角图片
     */
    public static void loadRoundImage(@Nullable ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The radius is the dp_8 dimension, which getDimension returns already converted to
        // pixels; the four flags go to CornerTransform in the order given.
        CornerTransform transformation = new CornerTransform(view.getContext(), view.getContext().getResources().getDimension(R.dimen.dp_8));
        transformation.setExceptCorner(false, false, true, true);
        // asBitmap decodes a single Bitmap, so an animated image shows only one frame.
        Glide.with(view.getContext()).load(url)
                .asBitmap()
                .placeholder(R.drawable.im_skin_icon_imageload_default)
                .error(R.drawable.im_skin_icon_imageload_default)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .signature(new StringSignature(DateUtils.formatDateYYYY_MM_DD(System.currentTimeMillis())))
                .dontAnimate()
                .transform(transformation)
                .into(view);
    }
    /**
     * 加载成圆形图片
     */
    public static void loadCircleImage(@Nullable ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // With the URL as signature the cache key stays fixed per URL; unlike the avatar helpers,
        // no transform is applied.
        Glide.with(view.getContext()).load(url)
                .signature(new StringSignature(url))
                .placeholder(R.drawable.im_skin_icon_imageload_default)
                .error(R.drawable.im_skin_icon_imageload_default)
                .dontAnimate()
                .into(view);
    }
    public static void loadCircleBigImage(@Nullable ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Same as loadCircleImage but without a placeholder.
        Glide.with(view.getContext()).load(url)
                .signature(new StringSignature(url))
                .error(R.drawable.im_skin_icon_imageload_default)
                .dontAnimate()
                .into(view);
    }

    public static void loadLocalImage(@Nullable ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The millisecond signature changes from one millisecond to the next, so a cached copy is
        // practically never reused and a changed file at the same path is picked up.
        Glide.with(view.getContext()).load(url)
                .signature(new StringSignature(System.currentTimeMillis() + ""))
                .placeholder(R.drawable.user_normal)
                .dontAnimate()
                .into(view);
    }

    public static void loadImage1(@Nullable ImageView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The DateUtils string goes into the URL itself: a URL ending in a.png becomes a.png? plus
        // that string, so the request and its cache key change whenever the string does.
        Glide.with(view.getContext()).load(url + "?" + DateUtils.formatDateYYYY_MM_DD(System.currentTimeMillis()))
                .dontAnimate()
                .transform(new BitmapTransformation[]{new GlideRoundTransform(view.getContext())})
                .into(view);
    }


    /**
     * Expected number of images; each call to loadImage2GroupShare overwrites it rather than
     * adding to it.
     */
    private static int iamgeCount;
    /**
     * Raised once per finished load, whether it succeeded or failed.
     */
    private static int loadedCount;

    /**
     * Zeroes both counters; without it loadedCount keeps counting across batches.
     */
    public static void reset() {
        iamgeCount = 0;
        loadedCount = 0;
    }

    /**
     * 加载圆形图片并统计已加载数量
     *
     * @param view     ImageView
     * @param url      地址
     * @param defResId 未加载完成时的默认图
     */
    public static void loadImage2GroupShare(final Context context, @Nullable final ImageView view, String url, int iamgeCount, @DrawableRes int defResId) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The parameter shadows the field, hence the class-qualified assignment.
        DrawableUtils.iamgeCount = iamgeCount;
        Glide.with(context).load(url)
                .asBitmap()
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context)})
                .signature(new StringSignature(DateUtils.formatDateYYYY_MM_DD(System.currentTimeMillis())))
                .placeholder(defResId)
                .centerCrop()
                .into(new BitmapImageViewTarget(view) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        // The loaded bitmap is wrapped in a circular RoundedBitmapDrawable before
                        // display, so the view shows it clipped to a circle.
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        view.setImageDrawable(circularBitmapDrawable);
                        loadFinish();
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                        // Failures are counted too, so loadedCount reaches the total even when
                        // some images fail.
                        loadFinish();
                    }
                });
    }

    private static void loadFinish() {
        DrawableUtils.loadedCount++;
    }

    public static void loadIPortraitByUrl(ImageView view, String IUrl) {
        if (TextUtils.isEmpty(IUrl)) {
            return;
        }
        if (view.getContext() == null) {
            return;
        }
        // Neither disk nor memory cache is used, so every call downloads again; user_normal covers
        // both loading and error.
        Glide.with(view.getContext()).load(IUrl)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.drawable.user_normal)
                .placeholder(R.drawable.user_normal)
                .into(view);
    }

    //聊天图片加载
    public static void loadChattingImage(Context context, final ImageView imageView, String oriUrl, final boolean loadBig,String newUrl) {
        // loadBig asks for the full-size decode; otherwise the bitmap is scaled to fit a 250 by
        // 250 pixel target.
        final int hw = loadBig?Target.SIZE_ORIGINAL:250 ;
        if (newUrl.equals("")){
        }

        // The time-based signature means each call loads afresh instead of reusing the cache.
        Glide.with(context)
                .load(oriUrl)
                .asBitmap()
                .signature(new StringSignature(System.currentTimeMillis() + ""))
                .error(R.drawable.kefuchat_img)
                .placeholder(R.drawable.kefuchat_img)
                .into(new SimpleTarget<Bitmap>(hw, hw) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // The SimpleTarget sets the bitmap itself, so the sizes above, rather than
                        // the view's, decide its resolution.
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        super.onLoadFailed(e, errorDrawable);
                    }
                });
    }


    //聊天界面头像展示
    public static void loadChattingAvater(Context context, ImageView view, Object IUrl) {
        // No empty check here: IUrl goes to Glide as given. The signature IUrl plus "?1" is fixed
        // per model, so cached copies are reused; GlideRoundTransform gets 10 as its second
        // argument.
        Glide.with(context).load(IUrl)
                .signature(new StringSignature(IUrl + "?1"))
                .transform(new BitmapTransformation[]{new GlideRoundTransform(context, 10)})
                .error(R.drawable.user_normal)
                .placeholder(R.drawable.user_normal)
                .into(view);

    }

    /**
     * 加载广告栏展示的图片
     *
     * @param view
     * @param url
     */
    public static void loadAdvertise(@NonNull ImageView view, String url) {
        // Checks the view and its context as well; loads with Glide defaults, with no placeholder
        // or signature.
        if (TextUtils.isEmpty(url) || view == null || view.getContext() == null) {
            return;
        }
        Glide.with(view.getContext()).load(url).into(view);
    }


}
