/*
 * Binds the two row views of a CallerAdapter holder and later releases them. The constructor looks
 * up the text view and the clear icon in the inflated row and stores them on the holder. unbind
 * nulls both and drops the holder, so a second unbind fails.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class CallerAdapter$ViewHolder_ViewBinding<T extends CallerAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CallerAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The lookup throws when the row has no view with this id or it is not of the named type, so
    // the holder never gets a null view.
    target.tv_add = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'tv_add'", TextView.class);
    target.iv_clear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
  }

  @CallSuper
  @Override public void unbind() {
    T target = this.target;
    // The target is cleared at the end of this method, so calling unbind twice ends here with an
    // exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_add = null;
    target.iv_clear = null;

    this.target = null;
  }
}
