/*
 * Fills the five view fields of a MeRngWorkListAdapter.ViewHolder from one task or homework row:
 * the clickable container, the state badge, the content, the date and the sender name. Each
 * required lookup throws if its id is missing or the widget has a different type. unbind sets all
 * five fields and the target to null, and a second call throws IllegalStateException.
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

public class MeRngWorkListAdapter$ViewHolder_ViewBinding<T extends MeRngWorkListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MeRngWorkListAdapter$ViewHolder_ViewBinding(T target, View source) {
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields lets the holder drop its references to the row's views.
    target.rl_work = null;
    target.tv_news_state = null;
    target.tv_news_details = null;
    target.tv_news_date = null;
    target.tv_news_create_name = null;

    this.target = null;
  }
}
