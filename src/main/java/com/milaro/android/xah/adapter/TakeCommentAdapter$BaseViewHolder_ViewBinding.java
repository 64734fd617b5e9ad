/*
 * Connects the four text view fields of TakeCommentAdapter.BaseViewHolder to the views of one
 * inflated comment row and releases them again. The constructor finds each required view by id and
 * class, throwing if one is missing or of another type. unbind nulls the fields and the target,
 * and a second unbind throws.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class TakeCommentAdapter$BaseViewHolder_ViewBinding<T extends TakeCommentAdapter.BaseViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TakeCommentAdapter$BaseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_comment_name = Utils.findRequiredViewAsType(source, R.id.tv_comment_name, "field 'tv_comment_name'", TextView.class);
    target.tv_comment_des = Utils.findRequiredViewAsType(source, R.id.tv_comment_des, "field 'tv_comment_des'", TextView.class);
    target.tv_replyName = Utils.findRequiredViewAsType(source, R.id.tv_replyName, "field 'tv_replyName'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_comment_name = null;
    target.tv_comment_des = null;
    target.tv_replyName = null;
    target.tv_hint = null;

    // Clearing the target is what makes the null check above reject repeated unbind calls.
    this.target = null;
  }
}
