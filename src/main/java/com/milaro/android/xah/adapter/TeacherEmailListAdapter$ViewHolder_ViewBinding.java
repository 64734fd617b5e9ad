/*
 * Attaches the eight view fields of TeacherEmailListAdapter.ViewHolder to one inflated row. These
 * are the round header image, parent name, problem, time, reply button, reply block, reply name
 * and reply content. The constructor looks up each view by id and required class and throws if any
 * is missing or of another type. unbind clears every field and the target, and throws when called
 * again.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;
import com.milaro.android.xah.common.RoundImageView;

public class TeacherEmailListAdapter$ViewHolder_ViewBinding<T extends TeacherEmailListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TeacherEmailListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // RoundImageView is the project's own view class, and the lookup checks the found view against
    // it.
    target.riv_header_pic = Utils.findRequiredViewAsType(source, R.id.riv_header_pic, "field 'riv_header_pic'", RoundImageView.class);
    target.tv_parent_name = Utils.findRequiredViewAsType(source, R.id.tv_parent_name, "field 'tv_parent_name'", TextView.class);
    target.tv_problem = Utils.findRequiredViewAsType(source, R.id.tv_problem, "field 'tv_problem'", TextView.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.tv_reply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tv_reply'", TextView.class);
    target.rl_teacher_reply = Utils.findRequiredViewAsType(source, R.id.rl_teacher_reply, "field 'rl_teacher_reply'", RelativeLayout.class);
    target.tv_reply_name = Utils.findRequiredViewAsType(source, R.id.tv_reply_name, "field 'tv_reply_name'", TextView.class);
    target.tv_reply_content = Utils.findRequiredViewAsType(source, R.id.tv_reply_content, "field 'tv_reply_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Because this.target is cleared at the end, this check turns any repeated unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.riv_header_pic = null;
    target.tv_parent_name = null;
    target.tv_problem = null;
    target.tv_create_time = null;
    target.tv_reply = null;
    target.rl_teacher_reply = null;
    target.tv_reply_name = null;
    target.tv_reply_content = null;

    this.target = null;
  }
}
