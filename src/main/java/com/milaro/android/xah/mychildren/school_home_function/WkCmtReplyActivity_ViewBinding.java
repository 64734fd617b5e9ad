/*
 * Binds the reply screen's three view fields by id from a given root view, and clears them again
 * on unbind. The constructor fills each field with findRequiredViewAsType, which fails if a view
 * is missing or has the wrong type. unbind nulls the fields and the stored target, so a second
 * call is rejected.
 */
package com.milaro.android.xah.mychildren.school_home_function;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class WkCmtReplyActivity_ViewBinding<T extends WkCmtReplyActivity> implements Unbinder {
  /**
   * Kept until unbind; null marks bindings that were already cleared.
   */
  protected T target;

  @UiThread
  public WkCmtReplyActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", Button.class);
    // The content field is bound as a TextView, so only its text API is used.
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_back = null;
    target.btn_send = null;
    target.et_content = null;

    this.target = null;
  }
}
