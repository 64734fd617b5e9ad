/*
 * Binds the six views of a FunPayParentListAdapter row holder to their layout ids: the name row,
 * the price, the pay checkbox, the parent spinner and its container. Unbind nulls all six fields
 * and then releases the holder.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class FunPayParentListAdapter$ViewHolder_ViewBinding<T extends FunPayParentListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FunPayParentListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_parent_name = Utils.findRequiredViewAsType(source, R.id.tv_parent_name, "field 'tv_parent_name'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.cb_select_pay = Utils.findRequiredViewAsType(source, R.id.cb_select_pay, "field 'cb_select_pay'", CheckBox.class);
    // rl_parent_name and rl_parent_list are alternative containers, and initSpinner shows one
    // while hiding the other.
    target.rl_parent_name = Utils.findRequiredViewAsType(source, R.id.rl_parent_name, "field 'rl_parent_name'", RelativeLayout.class);
    target.sp_parent_list = Utils.findRequiredViewAsType(source, R.id.sp_parent_list, "field 'sp_parent_list'", Spinner.class);
    target.rl_parent_list = Utils.findRequiredViewAsType(source, R.id.rl_parent_list, "field 'rl_parent_list'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_parent_name = null;
    target.tv_price = null;
    target.cb_select_pay = null;
    target.rl_parent_name = null;
    target.sp_parent_list = null;
    target.rl_parent_list = null;

    this.target = null;
  }
}
