/*
 * Binds and releases the two views of a ChildListRyAdapter row holder. The constructor finds the
 * icon and the name text in the row and stores them on the holder. unbind nulls both and drops the
 * holder, which makes a second unbind fail.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class ChildListRyAdapter$BaseViewHolder_ViewBinding<T extends ChildListRyAdapter.BaseViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ChildListRyAdapter$BaseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_class_master = Utils.findRequiredViewAsType(source, R.id.iv_class_master, "field 'iv_class_master'", ImageView.class);
    // The holder field tx1 is bound to the tv_item_name view.
    target.tx1 = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tx1'", TextView.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // The target is cleared after the first unbind, so any repeat throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_class_master = null;
    target.tx1 = null;

    this.target = null;
  }
}
