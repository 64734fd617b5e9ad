/*
 * Binds the fourteen views of one pay-list row to the fields of a FunctionPayListAdapter holder,
 * and clears them again on unbind. The constructor looks each view up by resource id inside the
 * row's root view and stores it on the holder. unbind nulls every one of those fields and then the
 * stored target, so a binding is used once: construct, then unbind at most once.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class FunctionPayListAdapter$ViewHolder_ViewBinding<T extends FunctionPayListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FunctionPayListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from source or the view found has a
    // different type, naming the field in the message, so a layout lacking any of these ids fails
    // as soon as the row is bound.
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tv_m = Utils.findRequiredViewAsType(source, R.id.tv_m, "field 'tv_m'", TextView.class);
    target.tv_m_s = Utils.findRequiredViewAsType(source, R.id.tv_m_s, "field 'tv_m_s'", TextView.class);
    target.tv_q = Utils.findRequiredViewAsType(source, R.id.tv_q, "field 'tv_q'", TextView.class);
    target.tv_q_s = Utils.findRequiredViewAsType(source, R.id.tv_q_s, "field 'tv_q_s'", TextView.class);
    target.tv_y = Utils.findRequiredViewAsType(source, R.id.tv_y, "field 'tv_y'", TextView.class);
    target.tv_y_s = Utils.findRequiredViewAsType(source, R.id.tv_y_s, "field 'tv_y_s'", TextView.class);
    target.title_mhint = Utils.findRequiredViewAsType(source, R.id.title_mhint, "field 'title_mhint'", TextView.class);
    target.title_qhint = Utils.findRequiredViewAsType(source, R.id.title_qhint, "field 'title_qhint'", TextView.class);
    target.title_yhint = Utils.findRequiredViewAsType(source, R.id.title_yhint, "field 'title_yhint'", TextView.class);
    target.parent_m = Utils.findRequiredViewAsType(source, R.id.parent_m, "field 'parent_m'", RelativeLayout.class);
    target.parentq = Utils.findRequiredViewAsType(source, R.id.parentq, "field 'parentq'", RelativeLayout.class);
    target.parent_y = Utils.findRequiredViewAsType(source, R.id.parent_y, "field 'parent_y'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of silently clearing a holder
    // that is no longer tracked.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.parent = null;
    target.title = null;
    target.tv_m = null;
    target.tv_m_s = null;
    target.tv_q = null;
    target.tv_q_s = null;
    target.tv_y = null;
    target.tv_y_s = null;
    target.title_mhint = null;
    target.title_qhint = null;
    target.title_yhint = null;
    target.parent_m = null;
    target.parentq = null;
    target.parent_y = null;

    // Dropping the reference last marks this binding as spent, which is what makes the check above
    // fire on a repeat call.
    this.target = null;
  }
}
