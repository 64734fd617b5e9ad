/*
 * Fills cb_select and tv_teaname of a MeRngWkSendAdapter.ViewHolder from one row of the recipient
 * list and clears them again. Each lookup throws if its id is missing or its type differs. unbind
 * nulls both fields and the target, and a second unbind throws IllegalStateException.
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

public class MeRngWkSendAdapter$ViewHolder_ViewBinding<T extends MeRngWkSendAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MeRngWkSendAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.cb_select = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cb_select'", CheckBox.class);
    target.tv_teaname = Utils.findRequiredViewAsType(source, R.id.tv_teaname, "field 'tv_teaname'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_select = null;
    target.tv_teaname = null;

    this.target = null;
  }
}
