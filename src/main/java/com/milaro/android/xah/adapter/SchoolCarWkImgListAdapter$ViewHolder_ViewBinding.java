/*
 * Binds the container and the two image views of a SchoolCarWkImgListAdapter row to its holder.
 * Both images are gathered into one list, with the delete icon at index 0 and the picture at index
 * 1, matching the indexes the adapter reads. unbind nulls the fields and the target, and throws
 * IllegalStateException if the bindings were already cleared.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class SchoolCarWkImgListAdapter$ViewHolder_ViewBinding<T extends SchoolCarWkImgListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SchoolCarWkImgListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.fl_scarwk_img = Utils.findRequiredViewAsType(source, R.id.fl_scarwk_img, "field 'fl_scarwk_img'", FrameLayout.class);
    target.imglist = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_del_img, "field 'imglist'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_scarwk_img, "field 'imglist'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fl_scarwk_img = null;
    target.imglist = null;

    this.target = null;
  }
}
