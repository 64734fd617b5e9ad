/*
 * Binds the container and the two image views of a RangeWkImgListAdapter row to its holder. The
 * two images go into one list in a fixed order: the delete icon at index 0 and the picture at
 * index 1, the indexes the adapter reads. unbind nulls both fields and the target, and throws if
 * called twice.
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

public class RangeWkImgListAdapter$ViewHolder_ViewBinding<T extends RangeWkImgListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public RangeWkImgListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.fl_rngwk_img = Utils.findRequiredViewAsType(source, R.id.fl_rngwk_img, "field 'fl_rngwk_img'", FrameLayout.class);
    target.imgList = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.iv_del_img, "field 'imgList'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.iv_rngwk_img, "field 'imgList'", ImageView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fl_rngwk_img = null;
    target.imgList = null;

    this.target = null;
  }
}
