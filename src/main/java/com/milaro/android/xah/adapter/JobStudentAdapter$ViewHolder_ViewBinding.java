/*
 * Binds the views of one exam-question row to a JobStudentAdapter.ViewHolder and clears them
 * again. The constructor looks up each of the thirteen views by its layout id inside the row's
 * root view. It casts each view to the expected widget type and stores it in the holder's matching
 * field. unbind later sets every one of those fields, and the stored target, to null. The
 * constructor must run before unbind, and unbind works only once.
 */
package com.milaro.android.xah.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;

public class JobStudentAdapter$ViewHolder_ViewBinding<T extends JobStudentAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public JobStudentAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is required: if the id is missing from the inflated layout or the view has
    // another type, the lookup throws, and the quoted field name appears in the message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.ly_a = Utils.findRequiredViewAsType(source, R.id.ly_a, "field 'ly_a'", LinearLayout.class);
    target.rb_a = Utils.findRequiredViewAsType(source, R.id.rb_a, "field 'rb_a'", RadioButton.class);
    target.tv_a = Utils.findRequiredViewAsType(source, R.id.tv_a, "field 'tv_a'", TextView.class);
    target.ly_b = Utils.findRequiredViewAsType(source, R.id.ly_b, "field 'ly_b'", LinearLayout.class);
    target.rb_b = Utils.findRequiredViewAsType(source, R.id.rb_b, "field 'rb_b'", RadioButton.class);
    target.tv_b = Utils.findRequiredViewAsType(source, R.id.tv_b, "field 'tv_b'", TextView.class);
    target.ly_c = Utils.findRequiredViewAsType(source, R.id.ly_c, "field 'ly_c'", LinearLayout.class);
    target.rb_c = Utils.findRequiredViewAsType(source, R.id.rb_c, "field 'rb_c'", RadioButton.class);
    target.tv_c = Utils.findRequiredViewAsType(source, R.id.tv_c, "field 'tv_c'", TextView.class);
    target.ly_d = Utils.findRequiredViewAsType(source, R.id.ly_d, "field 'ly_d'", LinearLayout.class);
    target.rb_d = Utils.findRequiredViewAsType(source, R.id.rb_d, "field 'rb_d'", RadioButton.class);
    target.tv_d = Utils.findRequiredViewAsType(source, R.id.tv_d, "field 'tv_d'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already null and throws IllegalStateException instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.ly_a = null;
    target.rb_a = null;
    target.tv_a = null;
    target.ly_b = null;
    target.rb_b = null;
    target.tv_b = null;
    target.ly_c = null;
    target.rb_c = null;
    target.tv_c = null;
    target.ly_d = null;
    target.rb_d = null;
    target.tv_d = null;

    this.target = null;
  }
}
