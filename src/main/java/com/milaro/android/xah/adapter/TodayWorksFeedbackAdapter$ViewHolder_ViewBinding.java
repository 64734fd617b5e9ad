/*
 * Injects the feedback row's container and its two text views into
 * TodayWorksFeedbackAdapter.ViewHolder by id, and nulls them on unbind. Each lookup fails, naming
 * the field, if the layout lacks the id or the view has another type.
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

/**
 * Fills the ViewHolder's fields from item_today_works_feedback.
 */
public class TodayWorksFeedbackAdapter$ViewHolder_ViewBinding<T extends TodayWorksFeedbackAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TodayWorksFeedbackAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_feedback = Utils.findRequiredViewAsType(source, R.id.rl_feedback, "field 'rl_feedback'", RelativeLayout.class);
    target.tv_fb_name = Utils.findRequiredViewAsType(source, R.id.tv_fb_name, "field 'tv_fb_name'", TextView.class);
    target.tv_fb_content = Utils.findRequiredViewAsType(source, R.id.tv_fb_content, "field 'tv_fb_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since the target is cleared below once all fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_feedback = null;
    target.tv_fb_name = null;
    target.tv_fb_content = null;

    this.target = null;
  }
}
