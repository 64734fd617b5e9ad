package com.milaro.android.xah.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that does not follow swipes: pages change only through setCurrentItem (the screen's
 * own tab headers).
 */
public class NoscrollVieWPager extends ViewPager {

    public NoscrollVieWPager(Context context) {
        super(context);
    }

    public NoscrollVieWPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, false);
    }
}
