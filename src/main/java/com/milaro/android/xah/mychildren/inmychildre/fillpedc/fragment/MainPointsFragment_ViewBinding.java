/*
 * Fills MainPointsFragment's one RecyclerView field, named tv_main, from the given view and clears
 * it again on unbind(). A missing id or a view that is not a RecyclerView throws during
 * construction; a second unbind() throws IllegalStateException because target is already null.
 */
package com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

/**
 * Fills MainPointsFragment's view field; unbind() sets it back to null.
 */
public class MainPointsFragment_ViewBinding<T extends MainPointsFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MainPointsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_main = Utils.findRequiredViewAsType(source, R.id.tv_main, "field 'tv_main'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_main = null;

    this.target = null;
  }
}
