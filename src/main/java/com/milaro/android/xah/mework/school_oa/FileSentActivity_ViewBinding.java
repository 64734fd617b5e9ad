/*
 * Finds the back button and the sent-notice list of FileSentActivity by resource id and stores
 * them in its fields. unbind nulls both fields and then the target, so a second unbind call
 * throws.
 */
package com.milaro.android.xah.mework.school_oa;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * 文件已发送查看界面
 */
public class FileSentActivity_ViewBinding<T extends FileSentActivity> implements Unbinder {

  protected T target;

  @UiThread
  public FileSentActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.rl_back = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rl_back'", RelativeLayout.class);
    target.xrv_filesent_list = Utils.findRequiredViewAsType(source, R.id.xrv_filesent_list, "field 'xrv_filesent_list'", XRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null check lets this binding be cleared only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rl_back = null;
    target.xrv_filesent_list = null;

    this.target = null;
  }
}
