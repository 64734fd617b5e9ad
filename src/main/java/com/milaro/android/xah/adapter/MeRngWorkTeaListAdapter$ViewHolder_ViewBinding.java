/*
 * Fills and clears the three view fields of a MeRngWorkTeaListAdapter row holder. The constructor
 * looks up each view by id in the inflated row and stores it on the holder. unbind sets those same
 * fields to null and then drops the stored target, so a second unbind call throws.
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
import com.milaro.android.xah.common.RoundImageView;

public class MeRngWorkTeaListAdapter$ViewHolder_ViewBinding<T extends MeRngWorkTeaListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public MeRngWorkTeaListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is absent from the row or
    // the view found is not of the given class.
    target.rl_teacher_item = Utils.findRequiredViewAsType(source, R.id.rl_teacher_item, "field 'rl_teacher_item'", RelativeLayout.class);
    target.ri_tch_headportrait = Utils.findRequiredViewAsType(source, R.id.ri_tch_headportrait, "field 'ri_tch_headportrait'", RoundImageView.class);
    target.tv_tch_name = Utils.findRequiredViewAsType(source, R.id.tv_tch_name, "field 'tv_tch_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_teacher_item = null;
    target.ri_tch_headportrait = null;
    target.tv_tch_name = null;

    this.target = null;
  }
}
