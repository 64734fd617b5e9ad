/*
 * Looks up a list view, a progress bar and a progress label in the fragment's view and stores them
 * in FillpeedFragment's fields. The constructor throws unless the given view holds all three ids
 * with the right types. unbind() may run once: it nulls the three fields and then the target, so a
 * second call throws IllegalStateException.
 */
package com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Fills FillpeedFragment's view fields; unbind() sets them back to null.
 */
public class FillpeedFragment_ViewBinding<T extends FillpeedFragment> implements Unbinder {
  protected T target;

  @UiThread
  public FillpeedFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.xry = Utils.findRequiredViewAsType(source, R.id.xry, "field 'xry'", XRecyclerView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xry = null;
    target.progressbar = null;
    target.tv_progress = null;

    // Clearing target last lets the null check above catch a repeated unbind.
    this.target = null;
  }
}
