/*
 * Wires the two views of a TeacherListRyAdapter row holder to its fields by resource id, and
 * clears them again on unbind so the holder no longer references the row's views.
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

public class TeacherListRyAdapter$ViewHolder_ViewBinding<T extends TeacherListRyAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherListRyAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_class_master = Utils.findRequiredViewAsType(source, R.id.iv_class_master, "field 'iv_class_master'", ImageView.class);
    target.tx1 = Utils.findRequiredViewAsType(source, R.id.tv_item_name, "field 'tx1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_class_master = null;
    target.tx1 = null;

    this.target = null;
  }
}
