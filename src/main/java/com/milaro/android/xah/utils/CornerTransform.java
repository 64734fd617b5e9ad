/*
 * Centre-crops a bitmap to fill the target size and paints it with rounded corners in one pass,
 * using a shader whose matrix scales and centres the source. Corners flagged through
 * setExceptCorner are then painted again as plain squares, so they stay sharp. The flags are plain
 * mutable fields read by transform and getId, so set them before the transformation is handed to a
 * request. getId folds the flags into the cache key, giving each corner combination its own entry.
 */
package com.milaro.android.xah.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

/**
 * Glide 3 变换：centerCrop 后加圆角，可指定某些角保持直角（setExceptCorner）。
 * Used with asBitmap(), e.g. a card image rounded only at the top.
 */
public class CornerTransform implements Transformation<Bitmap> {

    /**
     * Shared Glide pool: output bitmaps are taken from it, and the returned resource gives them
     * back to it.
     */
    private final BitmapPool mBitmapPool;
    private final float radius;
    private boolean exceptLeftTop, exceptRightTop, exceptLeftBottom, exceptRightBotoom;

    /** @param radius 圆角半径（px） */
    public CornerTransform(Context context, float radius) {
        this.mBitmapPool = Glide.get(context).getBitmapPool();
        this.radius = radius;
    }

    /** 传 true 的角不做圆角。 */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        this.exceptLeftTop = leftTop;
        this.exceptRightTop = rightTop;
        this.exceptLeftBottom = leftBottom;
        this.exceptRightBotoom = rightBottom;
    }

    @Override
    public Resource<Bitmap> transform(Resource<Bitmap> resource, int outWidth, int outHeight) {
        Bitmap source = resource.get();
        // A non-positive target size falls back to the source's own size, so the scale below
        // becomes 1.
        int width = outWidth > 0 ? outWidth : source.getWidth();
        int height = outHeight > 0 ? outHeight : source.getHeight();

        // centerCrop: scale to cover width x height, then cut the middle.
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        float scaledWidth = scale * source.getWidth();
        float scaledHeight = scale * source.getHeight();
        // Negative offsets centre the overflow. For example, a 200x100 source into 100x100 gives
        // scale max(0.5, 1) = 1, scaledWidth 200 and dx -50, so the middle 100 columns are shown.
        float dx = (width - scaledWidth) / 2f;
        float dy = (height - scaledHeight) / 2f;

        // The pool can return null when it holds no matching bitmap, hence the fresh allocation
        // below.
        Bitmap result = mBitmapPool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(dx, dy);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint();
        paint.setShader(shader);
        paint.setAntiAlias(true);

        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // Square corners are painted over the rounded ones.
        if (exceptLeftTop) {
            // Each square is radius by radius, exactly the area the arc leaves out at that corner.
            // It is drawn with the same shader, so the pixels line up with the rest of the image.
            canvas.drawRect(0, 0, radius, radius, paint);
        }
        if (exceptRightTop) {
            canvas.drawRect(width - radius, 0, width, radius, paint);
        }
        if (exceptLeftBottom) {
            canvas.drawRect(0, height - radius, radius, height, paint);
        }
        if (exceptRightBotoom) {
            canvas.drawRect(width - radius, height - radius, width, height, paint);
        }
        return BitmapResource.obtain(result, mBitmapPool);
    }

    @Override
    public String getId() {
        // Concatenates the class name, the radius and the four flags, so changing any of them
        // yields a different cache key.
        return getClass().getName() + radius + exceptLeftTop + exceptRightTop + exceptLeftBottom + exceptRightBotoom;
    }
}
