/*
 * Binds three views of the TeacherAddressListActivity layout to the activity's fields and clears
 * them again. The constructor looks up each view by id under the given root and casts it to the
 * field's type, and it fails if a view is missing. unbind sets the fields to null and drops the
 * target, so each binding can be unbound only once.
 */
package com.milaro.android.xah.mework.school_oa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class TeacherAddressListActivity_ViewBinding<T extends TeacherAddressListActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherAddressListActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.xr_teacher_addresslist = Utils.findRequiredViewAsType(source, R.id.xr_teacher_addresslist, "field 'xr_teacher_addresslist'", XRecyclerView.class);
    target.sv_seach_name = Utils.findRequiredViewAsType(source, R.id.sv_seach_name, "field 'sv_seach_name'", SearchView.class);
    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.xr_teacher_addresslist = null;
    target.sv_seach_name = null;
    target.rl_back = null;

    this.target = null;
  }
}
