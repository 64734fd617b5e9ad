/*
 * Attaches the class-name text and selection checkbox fields of
 * TeachClassInfoListAdapter.ViewHolder to a row's views, looking each up by id and required class.
 * unbind nulls them again. A second unbind throws because the target has already been cleared.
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

public class TeachClassInfoListAdapter$ViewHolder_ViewBinding<T extends TeachClassInfoListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TeachClassInfoListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_classname = Utils.findRequiredViewAsType(source, R.id.tv_classname, "field 'tv_classname'", TextView.class);
    target.cb_select_dpt = Utils.findRequiredViewAsType(source, R.id.cb_select_dpt, "field 'cb_select_dpt'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_classname = null;
    target.cb_select_dpt = null;

    this.target = null;
  }
}
