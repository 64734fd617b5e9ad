/*
 * Binds and releases the two views of a FaceChangeParentAdapter row holder. The constructor finds
 * the name text and the checkbox in the row and stores them on the holder. unbind nulls both and
 * drops the holder, so it can only run once.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class FaceChangeParentAdapter$ViewHolder_ViewBinding<T extends FaceChangeParentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FaceChangeParentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_classname = Utils.findRequiredViewAsType(source, R.id.tv_classname, "field 'tv_classname'", TextView.class);
    // The lookup throws when the id is absent or not a CheckBox, so bind never leaves this field
    // null.
    target.cb_select_dpt = Utils.findRequiredViewAsType(source, R.id.cb_select_dpt, "field 'cb_select_dpt'", CheckBox.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a repeated call is stopped here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_classname = null;
    target.cb_select_dpt = null;

    this.target = null;
  }
}
