/*
 * Looks up each header, body and reply view of CmtReplyDetailsActivity in the given view by
 * resource id and stores it in the matching field of that activity. unbind sets every one of those
 * fields back to null and drops the activity. Each lookup fails at once when a view with that id
 * is absent or has another type, so the layout must hold all eleven ids.
 */
package com.milaro.android.xah.mework.school_oa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

/**
 * 评论回复查看界面
 */
public class CmtReplyDetailsActivity_ViewBinding<T extends CmtReplyDetailsActivity> implements Unbinder {

  /**
   * Holds the activity whose fields were filled; it becomes null after unbind, and the null check
   * there relies on that.
   */
  protected T target;

  @UiThread
  public CmtReplyDetailsActivity_ViewBinding(T target, View source) {
    // The target is stored before the lookups so that unbind can later reach the same activity.
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.ll_body = Utils.findRequiredViewAsType(source, R.id.ll_body, "field 'll_body'", LinearLayout.class);
    target.rl_bottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_bottom'", RelativeLayout.class);

    target.tv_teaname = Utils.findRequiredViewAsType(source, R.id.tv_teaname, "field 'tv_teaname'", TextView.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);

    target.tv_studentname = Utils.findRequiredViewAsType(source, R.id.tv_studentname, "field 'tv_studentname'", TextView.class);
      target.tv_reply_name = Utils.findRequiredViewAsType(source, R.id.tv_reply_name, "field 'tv_reply_name'", TextView.class);
      target.tv_reply_date = Utils.findRequiredViewAsType(source, R.id.tv_reply_date, "field 'tv_reply_date'", TextView.class);
    target.tv_reply_details = Utils.findRequiredViewAsType(source, R.id.tv_reply_details, "field 'tv_reply_details'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call reaches this throw, because the first call set target to null on its
    // last line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_back = null;
    target.ll_body = null;
    target.rl_bottom = null;

    target.tv_teaname = null;
    target.tv_create_time = null;
    target.tv_content = null;

    target.tv_studentname = null;
      target.tv_reply_name = null;
      target.tv_reply_date = null;
    target.tv_reply_details = null;

    // Cleared last, after the views, so that a repeated call fails instead of clearing an activity
    // a second time.
    this.target = null;
  }
}
