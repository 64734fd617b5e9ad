/*
 * Wires SingleInFragment to its layout: a list, a total text and three tab texts whose clicks all
 * go to the fragment's onClick. For each tab the constructor finds the view once, casts it for the
 * fragment's field, keeps it in a private field and attaches Butter Knife's debouncing click
 * listener, which filters rapid repeat taps. unbind() must run only once: it nulls the fragment's
 * fields, removes the three listeners through the kept views, and then clears target.
 */
package com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Fills SingleInFragment's view fields and sends taps on the three tabs to onClick; unbind() sets
 * the fields back to null and removes the listeners.
 */
public class SingleInFragment_ViewBinding<T extends SingleInFragment> implements Unbinder {
  protected T target;

  /**
   * Kept here so unbind() can still reach the view and remove its listener after the fragment's
   * field is nulled.
   */
  private View totalView;

  private View countView;

  private View leaveView;

  @UiThread
  public SingleInFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.xry = Utils.findRequiredViewAsType(source, R.id.xry, "field 'xry'", XRecyclerView.class);
    // The description names both the field and the method, so the error for a missing view points
    // at both.
    view = Utils.findRequiredView(source, R.id.tv_count, "field 'tv_count' and method 'onClick'");
    target.tv_count = Utils.castView(view, R.id.tv_count, "field 'tv_count'", TextView.class);
    countView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each tab calls the same onClick; the clicked view passed in is what tells the tabs
        // apart.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_leave, "field 'tv_leave' and method 'onClick'");
    target.tv_leave = Utils.castView(view, R.id.tv_leave, "field 'tv_leave'", TextView.class);
    leaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_total, "field 'tv_total' and method 'onClick'");
    target.tv_total = Utils.castView(view, R.id.tv_total, "field 'tv_total'", TextView.class);
    totalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txt_total = Utils.findRequiredViewAsType(source, R.id.txt_total, "field 'txt_total'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xry = null;
    target.tv_count = null;
    target.tv_leave = null;
    target.tv_total = null;
    target.txt_total = null;

    // Removing the listeners stops taps from reaching a fragment that is being torn down; the
    // views are dropped afterwards so this binding no longer holds them.
    countView.setOnClickListener(null);
    countView = null;
    leaveView.setOnClickListener(null);
    leaveView = null;
    totalView.setOnClickListener(null);
    totalView = null;

    this.target = null;
  }
}
