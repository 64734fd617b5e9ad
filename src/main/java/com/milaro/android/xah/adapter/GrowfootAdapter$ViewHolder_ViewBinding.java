/*
 * Connects the result-name text, total-score text and view button of one score row to a
 * GrowfootAdapter holder, and nulls them on unbind. Each lookup throws if its id is missing from
 * the row or the view has another type. unbind throws on a second call because the target was
 * already cleared by the first.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class GrowfootAdapter$ViewHolder_ViewBinding<T extends GrowfootAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GrowfootAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_resultsname = Utils.findRequiredViewAsType(source, R.id.tv_resultsname, "field 'tv_resultsname'", TextView.class);
    target.tv_totalscore = Utils.findRequiredViewAsType(source, R.id.tv_totalscore, "field 'tv_totalscore'", TextView.class);
    target.btn_toview = Utils.findRequiredViewAsType(source, R.id.btn_toview, "field 'btn_toview'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_resultsname = null;
    target.tv_totalscore = null;
    target.btn_toview = null;

    this.target = null;
  }
}
