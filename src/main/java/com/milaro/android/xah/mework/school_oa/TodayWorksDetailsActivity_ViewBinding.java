package com.milaro.android.xah.mework.school_oa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.milaro.android.xah.R;

/**
 * Binds the work detail screen's annotated fields to the views of activity_today_work_details.
 */
public class TodayWorksDetailsActivity_ViewBinding<T extends TodayWorksDetailsActivity> implements Unbinder {

  protected T target;

  @UiThread
  public TodayWorksDetailsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_teaname = Utils.findRequiredViewAsType(source, R.id.tv_teaname, "field 'tv_teaname'", TextView.class);
    target.tv_create_time = Utils.findRequiredViewAsType(source, R.id.tv_create_time, "field 'tv_create_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.rv_work_feedback_list = Utils.findRequiredViewAsType(source, R.id.rv_work_feedback_list, "field 'rv_work_feedback_list'", XRecyclerView.class);
    target.ll_details_img = Utils.findRequiredViewAsType(source, R.id.ll_details_img, "field 'll_details_img'", LinearLayout.class);
    target.sv_ll_details_img = Utils.findRequiredViewAsType(source, R.id.sv_ll_details_img, "field 'sv_ll_details_img'", HorizontalScrollView.class);
    target.tv_file_name = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tv_file_name'", TextView.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.btn_finish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btn_finish'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_teaname = null;
    target.tv_create_time = null;
    target.tv_content = null;
    target.rv_work_feedback_list = null;
    target.ll_details_img = null;
    target.sv_ll_details_img = null;
    target.tv_file_name = null;
    target.ll_root = null;
    target.btn_finish = null;

    this.target = null;
  }
}
