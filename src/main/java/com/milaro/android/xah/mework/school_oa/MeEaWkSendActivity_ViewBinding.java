/*
 * Connects the four @BindView fields of MeEaWkSendActivity to views under a given root, and is
 * used by ButterKnife.bind in onCreate. The constructor looks each view up by id and type, and
 * each string names the field for the error raised when a view is missing. unbind nulls those
 * fields and drops the target. A second call throws because the target is already gone.
 */
package com.milaro.android.xah.mework.school_oa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class MeEaWkSendActivity_ViewBinding<T extends MeEaWkSendActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MeEaWkSendActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.cb_select = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cb_select'", CheckBox.class);
    target.ll_sendobj_list = Utils.findRequiredViewAsType(source, R.id.ll_sendobj_list, "field 'll_sendobj_list'", LinearLayout.class);
    target.tv_select_count = Utils.findRequiredViewAsType(source, R.id.tv_select_count, "field 'tv_select_count'", TextView.class);
    target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cb_select = null;
    target.ll_sendobj_list = null;
    target.tv_select_count = null;
    target.btn_ok = null;

    this.target = null;
  }
}
