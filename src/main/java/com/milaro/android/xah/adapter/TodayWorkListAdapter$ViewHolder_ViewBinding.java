/*
 * Binds the five views of a TodayWorkListAdapter row to the holder's fields by resource id: the
 * clickable container plus the state, detail, date and sender text views. Unbind nulls them again.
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

public class TodayWorkListAdapter$ViewHolder_ViewBinding<T extends TodayWorkListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup requires a view of the given type to exist under that id, and the quoted field
   * name identifies the failing field.
   */
  @UiThread
  public TodayWorkListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_work = Utils.findRequiredViewAsType(source, R.id.rl_work, "field 'rl_work'", RelativeLayout.class);
    target.tv_news_state = Utils.findRequiredViewAsType(source, R.id.tv_news_state, "field 'tv_news_state'", TextView.class);
    target.tv_news_details = Utils.findRequiredViewAsType(source, R.id.tv_news_details, "field 'tv_news_details'", TextView.class);
    target.tv_news_date = Utils.findRequiredViewAsType(source, R.id.tv_news_date, "field 'tv_news_date'", TextView.class);
    target.tv_news_create_name = Utils.findRequiredViewAsType(source, R.id.tv_news_create_name, "field 'tv_news_create_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a repeated unbind, since target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_work = null;
    target.tv_news_state = null;
    target.tv_news_details = null;
    target.tv_news_date = null;
    target.tv_news_create_name = null;

    this.target = null;
  }
}
