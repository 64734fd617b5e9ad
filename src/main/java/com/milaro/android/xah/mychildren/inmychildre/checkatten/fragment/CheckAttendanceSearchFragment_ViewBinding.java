/*
 * Connects CheckAttendanceSearchFragment's calendarView and listView fields to views in its layout
 * and clears them again. The constructor looks up both ids in the source view and throws if either
 * view is missing or has the wrong type. unbind sets both fields to null, and a second call throws
 * IllegalStateException.
 */
package com.milaro.android.xah.mychildren.inmychildre.checkatten.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.calendarlibrary.CollapseCalendarView;
import com.milaro.android.xah.R;

public class CheckAttendanceSearchFragment_ViewBinding<T extends CheckAttendanceSearchFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CheckAttendanceSearchFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.calendarView = Utils.findRequiredViewAsType(source, R.id.date, "field 'calendarView'", CollapseCalendarView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.lv, "field 'listView'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing listView here is what lets the fragment's request callbacks skip view updates after
    // unbinding.
    target.calendarView = null;
    target.listView = null;

    this.target = null;
  }
}
