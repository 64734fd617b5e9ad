/*
 * Links the activity's fields and its back-button click to views found by id in a source view, and
 * releases them in unbind. The constructor looks up each required id, checks its type, and builds
 * textViews in the order teacher name, content, file name. unbind nulls those fields, removes the
 * click listener and refuses to run twice.
 */
package com.milaro.android.xah.mework.school_oa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class TodayWorkFbDetailsActivity_ViewBinding<T extends TodayWorkFbDetailsActivity> implements Unbinder {
  protected T target;

  private View view2131362959;

  @UiThread
  public TodayWorkFbDetailsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the source view; the quoted text names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.rl_back, "field 'rl_back' and method 'initListener'");
    target.rl_back = Utils.castView(view, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    // The view is kept so unbind can remove its click listener.
    view2131362959 = view;
    // Forwards a click to initListener; DebouncingOnClickListener drops repeated taps that arrive
    // before the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.initListener(p0);
      }
    });
    target.sv_ll_details_img = Utils.findRequiredViewAsType(source, R.id.sv_ll_details_img, "field 'sv_ll_details_img'", HorizontalScrollView.class);
    target.ll_details_img = Utils.findRequiredViewAsType(source, R.id.ll_details_img, "field 'll_details_img'", LinearLayout.class);
    // This order sets the indices 0, 1 and 2 that the activity uses.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_teaname, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'textViews'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_back = null;
    target.sv_ll_details_img = null;
    target.ll_details_img = null;
    target.textViews = null;

    // Removing the listener drops the button's reference to the activity through target.
    view2131362959.setOnClickListener(null);
    view2131362959 = null;

    this.target = null;
  }
}
