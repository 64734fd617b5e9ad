/*
 * ButterKnife view binding for CheckAttendanceTotalFragment: the constructor finds each annotated
 * view in the inflated layout and stores it on the fragment, and unbind clears them. Between those
 * two calls the fragment's view fields are set. After unbind they are null, which is what the
 * fragment's reply callbacks test before writing counters.
 */
package com.milaro.android.xah.mychildren.inmychildre.checkatten.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

@SuppressWarnings("all")
public class CheckAttendanceTotalFragment_ViewBinding<T extends CheckAttendanceTotalFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CheckAttendanceTotalFragment_ViewBinding(T target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing from the layout or the view has another type,
    // so a mismatch fails at bind time.
    target.tv_start_time = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tv_start_time'", TextView.class);
    target.tv_end_time = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tv_end_time'", TextView.class);
    target.leave = Utils.findRequiredViewAsType(source, R.id.leave, "field 'leave'", TextView.class);
    target.school = Utils.findRequiredViewAsType(source, R.id.school, "field 'school'", TextView.class);
    target.late = Utils.findRequiredViewAsType(source, R.id.late, "field 'late'", TextView.class);
    target.ry_late = Utils.findRequiredViewAsType(source, R.id.ry_late, "field 'ry_late'", RelativeLayout.class);
    target.ry_leaveearly = Utils.findRequiredViewAsType(source, R.id.ry_leaveearly, "field 'ry_leaveearly'", RelativeLayout.class);
    target.ry_leave = Utils.findRequiredViewAsType(source, R.id.ry_leave, "field 'ry_leave'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_start_time = null;
    target.tv_end_time = null;
    target.leave = null;
    target.school = null;
    target.late = null;
    target.ry_late = null;
    target.ry_leaveearly = null;
    target.ry_leave = null;

    this.target = null;
  }
}
