/*
 * Connects FileSentDetailsActivity's annotated fields to the views of a layout and clears them
 * again later. The constructor finds each view in source by its id and casts it to the field's
 * type; findRequiredViewAsType raises an error naming the field when a view is missing or of
 * another type. The two list fields keep the id order of their annotations, and that order fixes
 * the indexes the activity reads. unbind sets every field back to null and drops the target, so it
 * can succeed only once.
 */
package com.milaro.android.xah.mework.school_oa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * Keeps the activity until unbind; the type parameter lets subclasses of the activity use these
 * bindings too.
 */
public class FileSentDetailsActivity_ViewBinding<T extends FileSentDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public FileSentDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.sv_ll_details_img = Utils.findRequiredViewAsType(source, R.id.sv_ll_details_img, "field 'sv_ll_details_img'", HorizontalScrollView.class);
    target.ll_details_img = Utils.findRequiredViewAsType(source, R.id.ll_details_img, "field 'll_details_img'", LinearLayout.class);
    target.rv_undone_list = Utils.findRequiredViewAsType(source, R.id.rv_undone_list, "field 'rv_undone_list'", RecyclerView.class);
    target.rv_done_list = Utils.findRequiredViewAsType(source, R.id.rv_done_list, "field 'rv_done_list'", RecyclerView.class);
    target.xrv_merngwk_feedback_list = Utils.findRequiredViewAsType(source, R.id.xrv_merngwk_feedback_list, "field 'xrv_merngwk_feedback_list'", XRecyclerView.class);
    target.rl_undone = Utils.findRequiredViewAsType(source, R.id.rl_undone, "field 'rl_undone'", RelativeLayout.class);
    target.rl_done = Utils.findRequiredViewAsType(source, R.id.rl_done, "field 'rl_done'", RelativeLayout.class);
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_teaname, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'textViews'", TextView.class));
    target.isn_finish_list = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.unfinish_count, "field 'isn_finish_list'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.thefinish_count, "field 'isn_finish_list'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_back = null;
    target.sv_ll_details_img = null;
    target.ll_details_img = null;
    target.rv_undone_list = null;
    target.rv_done_list = null;
    target.xrv_merngwk_feedback_list = null;
    target.rl_undone = null;
    target.rl_done = null;
    target.textViews = null;
    target.isn_finish_list = null;

    this.target = null;
  }
}
