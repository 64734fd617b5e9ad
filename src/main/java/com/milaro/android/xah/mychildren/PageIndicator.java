/*
 * Contract for a view that follows a ViewPager: it receives page-change events, can be attached
 * with an optional start page, and passes events on to a listener.
 */
package com.milaro.android.xah.mychildren;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager viewPager);

    void setViewPager(ViewPager viewPager, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
