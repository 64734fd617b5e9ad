/*
 * Binds the container, the name text and two image views of a RequestOvertimeAdapter row to its
 * holder's fields. The images go into one list, with the head picture at index 0 and the delete
 * icon at index 1, the indexes the adapter uses. unbind nulls all three fields and the target, and
 * a second call throws IllegalStateException.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class RequestOvertimeAdapter$ViewHolder_ViewBinding<T extends RequestOvertimeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RequestOvertimeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.fl_scarwk_img = Utils.findRequiredViewAsType(source, R.id.fl_scarwk_img, "field 'fl_scarwk_img'", FrameLayout.class);
    target.tv_teacher_name = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tv_teacher_name'", TextView.class);
    // The quoted field name is reported for either image if its id is missing or the view is not
    // an ImageView.
    target.imageViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_head_picture, "field 'imageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_del_img, "field 'imageViews'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fl_scarwk_img = null;
    target.tv_teacher_name = null;
    target.imageViews = null;

    this.target = null;
  }
}
