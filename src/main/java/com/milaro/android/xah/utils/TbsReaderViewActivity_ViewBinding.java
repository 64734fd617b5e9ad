/*
 * Links the activity's ll_root field to the required LinearLayout found in the source view, and
 * unbind clears it again. Unbinding twice throws IllegalStateException.
 */
package com.milaro.android.xah.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

@SuppressWarnings("all")
public class TbsReaderViewActivity_ViewBinding<T extends TbsReaderViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TbsReaderViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because target is set to null below, this check fails on any later call to unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_root = null;

    this.target = null;
  }
}
