/*
 * Binds the row views of a week comment list item onto a WeekCmtListAdapter.ViewHolder and
 * releases them again. The constructor looks up each view by id in the inflated row and stores it
 * in the matching holder field. unbind nulls those fields and forgets the holder, so it may be
 * called only once per binding.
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

public class WeekCmtListAdapter$ViewHolder_ViewBinding<T extends WeekCmtListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public WeekCmtListAdapter$ViewHolder_ViewBinding(T target, View source) {
    // The holder is kept so that unbind can later clear the same fields it filled here.
    this.target = target;

    // Each lookup fails at once if the row layout lacks that id or the view has another type, so
    // the layout and these fields must stay in step.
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
    // A second call to unbind finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_work = null;
    target.tv_news_state = null;
    target.tv_news_details = null;
    target.tv_news_date = null;
    target.tv_news_create_name = null;

    // Dropping the reference lets the holder and its views be collected, and marks this binding as
    // spent.
    this.target = null;
  }
}
