/*
 * Connects the tappable container and the details, date and creator texts of one homework row to a
 * HistoryRecordAdapter holder, and nulls them again on unbind. Each lookup throws if its id is
 * absent from the row or the view has a different type. Once the target is cleared, a second
 * unbind throws rather than running again.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class HistoryRecordAdapter$ViewHolder_ViewBinding<T extends HistoryRecordAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HistoryRecordAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ll_homework = Utils.findRequiredViewAsType(source, R.id.ll_homework, "field 'll_homework'", LinearLayout.class);
    target.tv_hw_details = Utils.findRequiredViewAsType(source, R.id.tv_hw_details, "field 'tv_hw_details'", TextView.class);
    target.tv_hw_date = Utils.findRequiredViewAsType(source, R.id.tv_hw_date, "field 'tv_hw_date'", TextView.class);
    target.tv_create_name = Utils.findRequiredViewAsType(source, R.id.tv_create_name, "field 'tv_create_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ll_homework = null;
    target.tv_hw_details = null;
    target.tv_hw_date = null;
    target.tv_create_name = null;

    this.target = null;
  }
}
