/*
 * Binds JobStudentFragment's view fields to views in the inflated layout and routes clicks on the
 * push view to the fragment's onClick; unbind reverses both. The constructor fails if a required
 * id is missing or has the wrong type. unbind nulls every field, which is why the fragment's
 * callbacks test xry and result_ry for null.
 */
package com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class JobStudentFragment_ViewBinding<T extends JobStudentFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View pushView;

  @UiThread
  public JobStudentFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.xry = Utils.findRequiredViewAsType(source, R.id.xry, "field 'xry'", XRecyclerView.class);
    target.push_ry = Utils.findRequiredViewAsType(source, R.id.push_ry, "field 'push_ry'", RecyclerView.class);
    target.result_ry = Utils.findRequiredViewAsType(source, R.id.result_ry, "field 'result_ry'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.push, "field 'push' and method 'onClick'");
    target.push = Utils.castView(view, R.id.push, "field 'push'", TextView.class);
    pushView = view;
    // The debouncing listener ignores further clicks until it resets on the main thread, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xry = null;
    target.push_ry = null;
    target.result_ry = null;
    target.push = null;
    target.scrollView = null;

    pushView.setOnClickListener(null);
    pushView = null;

    this.target = null;
  }
}
