/*
 * An ImageView that, from every constructor, scales its picture to fit the view while keeping the
 * aspect ratio and centering it.
 */
package com.milaro.android.xah.setting.myphotos.photoView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The picture of one preview page (my_photos_play_view), fitted to the page.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        // Both shorter constructors chain to the three-argument one, so FIT_CENTER is set
        // whichever one the inflater calls.
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
