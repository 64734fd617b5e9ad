/*
 * Draws an ImageView's picture clipped to a circle over a slightly larger white disc. The circle
 * Path is built lazily in onDraw and kept until onSizeChanged clears it, so it is rebuilt only
 * after a size change.
 */
package com.milaro.android.xah.mychildren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleImageView extends ImageView {
    Paint paint;
    Path path;
    public PaintFlagsDrawFilter mPaintFlagsDrawFilter;

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public void init(){
        paint = new Paint();
        // 抗锯齿
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(0xFFFFFFFF);
        // Applied to the canvas in onDraw so that the clipped edge and the scaled bitmap are
        // smoothed.
        mPaintFlagsDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drops the cached circle so the next onDraw rebuilds it for the new size.
        path = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both sizes are reduced by 3 px. For a 100×100 view this gives 97, so the centre is 48.5,
        // the clip radius 48.5 and the white disc radius 50, leaving a 1.5 px white rim around the
        // picture.
        float tmpHeight = CircleImageView.this.getMeasuredHeight() - 3;
        float tmpWidth=CircleImageView.this.getMeasuredWidth() - 3;
        if (path == null){
            path = new Path();
            //添加一个圆形
            path.addCircle(tmpWidth / 2f, tmpHeight / 2f, Math.min(tmpWidth / 2f, tmpHeight / 2f), Path.Direction.CCW);
            path.close();
        }
        //先绘制一个白色背景圆圈
        canvas.drawCircle(tmpWidth / 2f, tmpHeight / 2f, Math.min(tmpWidth / 2f, tmpHeight / 2f) + 1.5f, paint);

        int savecount = canvas.getSaveCount();
        canvas.save();
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        // REPLACE discards any clip already on the canvas rather than intersecting with it.
        canvas.clipPath(path, Region.Op.REPLACE);
        canvas.setDrawFilter(mPaintFlagsDrawFilter);
        canvas.drawColor(0xFFFFFFFF);
        //在圆形裁剪区域内绘制图片
        super.onDraw(canvas);
        // Undoes the save and the circular clip, so later drawing on this canvas is not clipped.
        canvas.restoreToCount(savecount);
    }
}
