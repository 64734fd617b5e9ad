/*
 * Binds and releases the three views of a CallerSchoolListAdapter row holder. The constructor
 * looks up the name text, the checkbox and the underline in the row and stores them on the holder.
 * unbind nulls all three and forgets the holder, so it can run only once.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class CallerSchoolListAdapter$ViewHolder_ViewBinding<T extends CallerSchoolListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CallerSchoolListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_classname = Utils.findRequiredViewAsType(source, R.id.tv_classname, "field 'tv_classname'", TextView.class);
    target.cb_select_dpt = Utils.findRequiredViewAsType(source, R.id.cb_select_dpt, "field 'cb_select_dpt'", CheckBox.class);
    // The underline is fetched as a plain View with no type check, because only its visibility is
    // used.
    target.v_underline = Utils.findRequiredView(source, R.id.v_underline, "field 'v_underline'");
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // The target is nulled at the end of unbind, so a repeated call fails here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_classname = null;
    target.cb_select_dpt = null;
    target.v_underline = null;

    this.target = null;
  }
}
