/*
 * Fills the activity's annotated view fields from a source view, and clears them again on unbind.
 * The constructor looks up each id with findRequiredViewAsType, which throws if the view is
 * missing or has another type. It builds the two lists in the order the activity indexes them.
 * unbind sets every field to null and drops the target.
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

public class MeRngWkDetailsActivity_ViewBinding<T extends MeRngWkDetailsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MeRngWkDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.sv_ll_details_img = Utils.findRequiredViewAsType(source, R.id.sv_ll_details_img, "field 'sv_ll_details_img'", HorizontalScrollView.class);
    target.ll_details_img = Utils.findRequiredViewAsType(source, R.id.ll_details_img, "field 'll_details_img'", LinearLayout.class);
    target.rv_undone_list = Utils.findRequiredViewAsType(source, R.id.rv_undone_list, "field 'rv_undone_list'", RecyclerView.class);
    target.rv_done_list = Utils.findRequiredViewAsType(source, R.id.rv_done_list, "field 'rv_done_list'", RecyclerView.class);
    target.xrv_merngwk_feedback_list = Utils.findRequiredViewAsType(source, R.id.xrv_merngwk_feedback_list, "field 'xrv_merngwk_feedback_list'", XRecyclerView.class);
    target.rl_undone = Utils.findRequiredViewAsType(source, R.id.rl_undone, "field 'rl_undone'", RelativeLayout.class);
    target.rl_done = Utils.findRequiredViewAsType(source, R.id.rl_done, "field 'rl_done'", RelativeLayout.class);
    // This order fixes the indices the activity uses: 0 tv_teaname (set to the sender), 1 creation
    // time, 2 content, 3 attachment file name.
    target.textViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.tv_teaname, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'textViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'textViews'", TextView.class));
    // Index 0 is the unfinished count and index 1 the finished count, matching loadWkTeacherList.
    target.isn_finish_list = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.unfinish_count, "field 'isn_finish_list'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.thefinish_count, "field 'isn_finish_list'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only these bound fields are cleared; rl_back, which initView finds itself, is left as it is.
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
