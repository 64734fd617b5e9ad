/*
 * Serves a fixed array of fragments to a pager, one page per array slot in array order, and a null
 * array gives no pages.
 */
package com.milaro.android.xah.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private final Context mContext;
    private final Fragment[] fragments;

    public MainPagerAdapter(FragmentManager fm, Fragment[] fragments, Context context) {
        super(fm);
        this.fragments=fragments;
        this.mContext=context;
    }


    @Override
    public Fragment getItem(int position) {
        // Position must lie inside the array, or the array access throws.
        return fragments[position];
    }

    @Override
    public int getCount() {
        return fragments==null?0:fragments.length;
    }

}
