/*
 * Stores the XRecyclerView with id xry into MessageFragment's xry field, and throws in the
 * constructor if that view is absent or of another type. unbind() clears the field and then
 * target, so calling it twice throws IllegalStateException.
 */
package com.milaro.android.xah.mychildren.inmychildre.fillpedc.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Fills MessageFragment's view field; unbind() sets it back to null.
 */
public class MessageFragment_ViewBinding<T extends MessageFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MessageFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.xry = Utils.findRequiredViewAsType(source, R.id.xry, "field 'xry'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xry = null;

    this.target = null;
  }
}
