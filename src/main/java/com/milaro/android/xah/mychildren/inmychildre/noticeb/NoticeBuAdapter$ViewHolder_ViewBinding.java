/*
 * Binds the six views of a notice row to the fields of a NoticeBuAdapter.ViewHolder and clears
 * them again on unbind. The constructor looks up each view by id in source, casts it to the
 * expected type and fails if the view is missing. unbind sets every field and the stored target to
 * null.
 */
package com.milaro.android.xah.mychildren.inmychildre.noticeb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class NoticeBuAdapter$ViewHolder_ViewBinding<T extends NoticeBuAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public NoticeBuAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws with a message naming the field when the id is absent or the view has the
    // wrong type.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.notice_titleA, "field 'mTextView'", TextView.class);
    target.notice_in = Utils.findRequiredViewAsType(source, R.id.notice_in, "field 'notice_in'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.notice_imageA, "field 'mImageView'", ImageView.class);
    target.zx_notice_bu_adapter = Utils.findRequiredViewAsType(source, R.id.zx_notice_bu_adapter, "field 'zx_notice_bu_adapter'", RelativeLayout.class);
    target.notice_time = Utils.findRequiredViewAsType(source, R.id.notice_time, "field 'notice_time'", TextView.class);
    target.count = Utils.findRequiredViewAsType(source, R.id.count, "field 'count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextView = null;
    target.notice_in = null;
    target.mImageView = null;
    target.zx_notice_bu_adapter = null;
    target.notice_time = null;
    target.count = null;

    // Clearing the target is what makes any later unbind call throw.
    this.target = null;
  }
}
