/*
 * Looks up the four views of a teacher address row by id and stores them in the holder's fields,
 * then clears them again on unbind. Utils.findRequiredViewAsType fails when a view is missing or
 * has another type, naming the field in its message, so a layout mismatch shows up at binding
 * time.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;
import com.milaro.android.xah.common.RoundImageView;

/**
 * Binds the photo, name, department and phone views of TeacherAddressListAdapter.ViewHolder.
 */
public class TeacherAddressListAdapter$ViewHolder_ViewBinding<T extends TeacherAddressListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherAddressListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.riv_teacher_pic = Utils.findRequiredViewAsType(source, R.id.riv_teacher_pic, "field 'riv_teacher_pic'", RoundImageView.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", TextView.class);
    target.tv_teacher_depart = Utils.findRequiredViewAsType(source, R.id.tv_teacher_depart, "field 'tv_teacher_depart'", TextView.class);
    target.tv_teacher_phone = Utils.findRequiredViewAsType(source, R.id.tv_teacher_phone, "field 'tv_teacher_phone'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing quietly, because the first call clears target at
    // its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.riv_teacher_pic = null;
    target.tv_teacher_name = null;
    target.tv_teacher_depart = null;
    target.tv_teacher_phone = null;

    // Dropping the reference releases the holder and marks this binding as spent for the check
    // above.
    this.target = null;
  }
}
