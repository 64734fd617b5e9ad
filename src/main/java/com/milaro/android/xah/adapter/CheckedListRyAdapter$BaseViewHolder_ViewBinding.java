/*
 * Binds and releases the five views of a CheckedListRyAdapter row holder. The constructor looks up
 * the round image, the title, the description, the time text and the row container, and stores
 * them on the holder. unbind nulls all five and drops the holder, so a second call fails.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;
import com.milaro.android.xah.common.RoundImageView;

public class CheckedListRyAdapter$BaseViewHolder_ViewBinding<T extends CheckedListRyAdapter.BaseViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CheckedListRyAdapter$BaseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", RoundImageView.class);
    // The holder field tle is bound to the tv_title view, and des to tv_des, so the field names do
    // not match the layout ids.
    target.tle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tle'", TextView.class);
    target.des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'des'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // The field parent holds the RelativeLayout with id zx_livebroadcast, which the adapter uses
    // as the row's click target.
    target.parent = Utils.findRequiredViewAsType(source, R.id.zx_livebroadcast, "field 'parent'", RelativeLayout.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // Once unbind has run the target is null, so the check rejects any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv = null;
    target.tle = null;
    target.des = null;
    target.tv_time = null;
    target.parent = null;

    this.target = null;
  }
}
