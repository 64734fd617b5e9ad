/*
 * Looks up the seven views of a TeacherOrChildListAdapter row by resource id, casts each to its
 * declared type and stores it in the matching holder field. Unbind sets every field back to null
 * and drops the target.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;
import com.milaro.android.xah.common.RoundImageView;

public class TeacherOrChildListAdapter$ViewHolder_ViewBinding<T extends TeacherOrChildListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  /**
   * Each lookup requires a view of that type to exist under the given id, and the quoted field
   * name identifies the failing field in the error.
   */
  @UiThread
  public TeacherOrChildListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_parnet = Utils.findRequiredViewAsType(source, R.id.rl_parnet, "field 'rl_parnet'", RelativeLayout.class);
    target.riv_header_pic = Utils.findRequiredViewAsType(source, R.id.riv_header_pic, "field 'riv_header_pic'", RoundImageView.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", TextView.class);
    target.tv_school_name = Utils.findRequiredViewAsType(source, R.id.tv_school_name, "field 'tv_school_name'", TextView.class);
    target.tv_classname = Utils.findRequiredViewAsType(source, R.id.tv_classname, "field 'tv_classname'", TextView.class);
    target.iv_class_master = Utils.findRequiredViewAsType(source, R.id.iv_class_master, "field 'iv_class_master'", ImageView.class);
    target.cb_select_info = Utils.findRequiredViewAsType(source, R.id.cb_select_info, "field 'cb_select_info'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind: once target is cleared at the end of this method, any later
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_parnet = null;
    target.riv_header_pic = null;
    target.tv_teacher_name = null;
    target.tv_school_name = null;
    target.tv_classname = null;
    target.iv_class_master = null;
    target.cb_select_info = null;

    // Dropping the reference lets the holder be collected even if this binder object is still
    // held.
    this.target = null;
  }
}
