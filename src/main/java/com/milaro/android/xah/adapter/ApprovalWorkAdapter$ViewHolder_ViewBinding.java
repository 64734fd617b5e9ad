/*
 * ButterKnife binding for ApprovalWorkAdapter.ViewHolder. The constructor finds the avatar, type,
 * time, result and details views in the item view and stores them in the holder. A missing id or a
 * view of another class makes findRequiredViewAsType fail during construction. unbind nulls those
 * fields and drops the target.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class ApprovalWorkAdapter$ViewHolder_ViewBinding<T extends ApprovalWorkAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ApprovalWorkAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_teaimg = Utils.findRequiredViewAsType(source, R.id.iv_teaimg, "field 'iv_teaimg'", ImageView.class);
    target.tv_apption_type = Utils.findRequiredViewAsType(source, R.id.tv_apption_type, "field 'tv_apption_type'", TextView.class);
    target.tv_releasetime = Utils.findRequiredViewAsType(source, R.id.tv_releasetime, "field 'tv_releasetime'", TextView.class);
    target.tv_results = Utils.findRequiredViewAsType(source, R.id.tv_results, "field 'tv_results'", TextView.class);
    target.ll_details = Utils.findRequiredViewAsType(source, R.id.ll_details, "field 'll_details'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws, because the first call already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_teaimg = null;
    target.tv_apption_type = null;
    target.tv_releasetime = null;
    target.tv_results = null;
    target.ll_details = null;

    this.target = null;
  }
}
