/*
 * ButterKnife binding for AnsweredbyeTakeCommentAdapter.BaseViewHolder. The constructor finds the
 * four comment TextViews in the source view and assigns them to the holder's fields.
 * findRequiredViewAsType fails if an id is absent or belongs to a view of another class. unbind
 * clears those fields and the target.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class AnsweredbyeTakeCommentAdapter$BaseViewHolder_ViewBinding<T extends AnsweredbyeTakeCommentAdapter.BaseViewHolder> implements Unbinder {
  /**
   * Non-null from construction until the first unbind.
   */
  protected T target;

  @UiThread
  public AnsweredbyeTakeCommentAdapter$BaseViewHolder_ViewBinding(T target, View source) {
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
    // A second unbind throws, because the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_comment_name = null;
    target.tv_comment_des = null;
    target.tv_replyName = null;
    target.tv_hint = null;

    this.target = null;
  }
}
