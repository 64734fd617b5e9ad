/*
 * Fills the three view fields of a LiveRyAdapter.BaseViewHolder from one live-list row and empties
 * them on unbind. Each lookup throws if its id is missing or has the wrong type. The field tle
 * comes from tv_title and des from tv_des; a second unbind throws IllegalStateException.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;
import com.milaro.android.xah.common.RoundImageView;

public class LiveRyAdapter$BaseViewHolder_ViewBinding<T extends LiveRyAdapter.BaseViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public LiveRyAdapter$BaseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", RoundImageView.class);
    target.tle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tle'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'des'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv = null;
    target.tle = null;
    target.des = null;

    this.target = null;
  }
}
