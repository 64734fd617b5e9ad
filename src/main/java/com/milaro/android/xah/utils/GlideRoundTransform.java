/*
 * Centre-crops the loaded bitmap to the requested size, reusing a pooled bitmap where one fits. It
 * then redraws the result through a bitmap shader as a rounded rectangle with the same radius at
 * every corner. The radius is given in dp and turned into pixels once, using the system display
 * density.
 */
package com.milaro.android.xah.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide 3 变换：先按目标大小 centerCrop，再裁成四角半径相同的圆角图。
 */
public class GlideRoundTransform extends BitmapTransformation {

    private final float radius;
    private final int radiusDp;

    /** 圆角 4dp */
    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    /** @param dp 圆角半径（dp） */
    public GlideRoundTransform(Context context, int dp) {
        super(context);
        this.radiusDp = dp;
        // Resources.getSystem() gives the system-wide density, not one tied to the passed context.
        // For example, 4 dp at density 3.0 is 12 px.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // A bitmap with no known config is treated as ARGB_8888 when asking the pool.
        Bitmap.Config config = toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap toReuse = pool.get(outWidth, outHeight, config);
        Bitmap cropped = TransformationUtils.centerCrop(toReuse, toTransform, outWidth, outHeight);
        // centerCrop can return a bitmap other than the pooled one. The unused pooled bitmap goes
        // back to the pool, or is recycled if the pool refuses it.
        if (toReuse != null && toReuse != cropped && !pool.put(toReuse)) {
            toReuse.recycle();
        }
        return roundCrop(pool, cropped);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        // A null from centerCrop passes straight through as null.
        if (source == null) return null;
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // Part of Glide's cache key: one entry per radius.
        return getClass().getName() + radiusDp;
    }
}
