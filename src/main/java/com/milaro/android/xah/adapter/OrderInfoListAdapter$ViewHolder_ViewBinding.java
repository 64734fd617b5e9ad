/*
 * Connects the six text views of an OrderInfoListAdapter row to its holder's fields and later
 * releases them. The constructor finds each view by id in the row and assigns it. unbind sets each
 * of those fields back to null and drops the target, so the holder no longer keeps the views.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class OrderInfoListAdapter$ViewHolder_ViewBinding<T extends OrderInfoListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public OrderInfoListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_pay_type = Utils.findRequiredViewAsType(source, R.id.tv_pay_type, "field 'tv_pay_type'", TextView.class);
    // Field names and ids differ here: tvOrderinof maps to order_info_textview and tvPrice to
    // list_view_price_data. The quoted name is what an error reports if the view is missing.
    target.tvOrderinof = Utils.findRequiredViewAsType(source, R.id.order_info_textview, "field 'tvOrderinof'", TextView.class);
    target.tvOrderNum = Utils.findRequiredViewAsType(source, R.id.order_num_textview, "field 'tvOrderNum'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.order_status_textview, "field 'tvOrderStatus'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.list_view_price_data, "field 'tvPrice'", TextView.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.order_time_textview, "field 'tvOrderTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_pay_type = null;
    target.tvOrderinof = null;
    target.tvOrderNum = null;
    target.tvOrderStatus = null;
    target.tvPrice = null;
    target.tvOrderTime = null;

    this.target = null;
  }
}
