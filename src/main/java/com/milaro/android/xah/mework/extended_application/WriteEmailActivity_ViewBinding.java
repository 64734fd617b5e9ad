/*
 * Connects WriteEmailActivity's annotated view fields to the views of its layout. The constructor
 * finds each view by id and casts it to the field's type, and unbind sets the fields back to null.
 * A second unbind throws, because the first one clears the target.
 */
package com.milaro.android.xah.mework.extended_application;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class WriteEmailActivity_ViewBinding<T extends WriteEmailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WriteEmailActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the quoted text names the field
    // in any error.
    target.et_problem = Utils.findRequiredViewAsType(source, R.id.et_problem, "field 'et_problem'", EditText.class);
    target.btn_send = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'btn_send'", Button.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so this guard stops a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.et_problem = null;
    target.btn_send = null;
    target.rl_back = null;

    this.target = null;
  }
}
