/*
 * Looks up the four text views of an approval person row in the source view and stores them on the
 * holder. unbind clears them again.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

/**
 * Binds the role, name, state and reason texts of ApprovalEaxmineUserAdapter.ViewHolder.
 */
public class ApprovalEaxmineUserAdapter$ViewHolder_ViewBinding<T extends ApprovalEaxmineUserAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public ApprovalEaxmineUserAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field in the message.
    target.tv_user_role = Utils.findRequiredViewAsType(source, R.id.tv_user_role, "field 'tv_user_role'", TextView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
    target.tv_user_state = Utils.findRequiredViewAsType(source, R.id.tv_user_state, "field 'tv_user_state'", TextView.class);
    target.tv_reject_reason = Utils.findRequiredViewAsType(source, R.id.tv_reject_reason, "field 'tv_reject_reason'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_user_role = null;
    target.tv_user_name = null;
    target.tv_user_state = null;
    target.tv_reject_reason = null;

    this.target = null;
  }
}
