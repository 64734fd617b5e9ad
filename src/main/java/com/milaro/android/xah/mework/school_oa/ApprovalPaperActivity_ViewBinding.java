/*
 * Fills the activity's annotated view fields from a root view and clears them again on unbind. The
 * constructor resolves each id with findRequiredViewAsType, which fails with the quoted field name
 * when a view is missing or has the wrong type. Each id array is packed into a list in the order
 * listed, so list indexes match tv_1 to tv_6 and tv_1_2 to tv_6_2. unbind may run only once per
 * instance.
 */
package com.milaro.android.xah.mework.school_oa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ApprovalPaperActivity_ViewBinding<T extends ApprovalPaperActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ApprovalPaperActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Only the annotated fields are set here; the back bar and both buttons are looked up by the
    // activity's initView instead.
    target.rv_work_feedback_list = Utils.findRequiredViewAsType(source, R.id.rv_work_feedback_list, "field 'rv_work_feedback_list'", XRecyclerView.class);
    target.recylv = Utils.findRequiredViewAsType(source, R.id.recylv, "field 'recylv'", RecyclerView.class);
    target.lineContent = Utils.findRequiredViewAsType(source, R.id.line_content, "field 'lineContent'", LinearLayout.class);
    // The argument order sets the list indexes: 0 is tv_teaname and 1 is tv_teaeaxmine, which is
    // the order loadFeedBackList relies on.
    target.tvUserEaxmine = Utils.listOf(
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_teaname, "field 'tvUserEaxmine'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_teaeaxmine, "field 'tvUserEaxmine'", TextView.class));
    target.tvEaxmine = Utils.listOf(
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_1, "field 'tvEaxmine'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_2, "field 'tvEaxmine'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_3, "field 'tvEaxmine'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_4, "field 'tvEaxmine'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_5, "field 'tvEaxmine'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_6, "field 'tvEaxmine'", TextView.class));
    target.tvContent = Utils.listOf(
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_1_2, "field 'tvContent'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_2_2, "field 'tvContent'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_3_2, "field 'tvContent'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_4_2, "field 'tvContent'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_5_2, "field 'tvContent'", TextView.class), 
        Utils.<TextView>findRequiredViewAsType(source, R.id.tv_6_2, "field 'tvContent'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target being null means unbind already ran, so a second call throws instead of clearing
    // the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rv_work_feedback_list = null;
    target.recylv = null;
    target.lineContent = null;
    target.tvUserEaxmine = null;
    target.tvEaxmine = null;
    target.tvContent = null;

    // Dropping the target releases the activity and arms the guard above for any later call.
    this.target = null;
  }
}
