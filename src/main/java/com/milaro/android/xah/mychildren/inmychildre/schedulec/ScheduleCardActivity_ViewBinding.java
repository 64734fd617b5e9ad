/*
 * Wires the activity's calendar, list and title bar to their views by id and clears them again on
 * unbind. The constructor fails if any of the three ids is missing or holds a view of another
 * type. unbind may run only once; a second call throws IllegalStateException.
 */
package com.milaro.android.xah.mychildren.inmychildre.schedulec;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.android.calendarlibrary.CollapseCalendarView;
import com.milaro.android.xah.R;
import com.milaro.android.xah.widget.EaseTitleBar;

public class ScheduleCardActivity_ViewBinding<T extends ScheduleCardActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ScheduleCardActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.calendarView = Utils.findRequiredViewAsType(source, R.id.date, "field 'calendarView'", CollapseCalendarView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.lv, "field 'mList'", ListView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", EaseTitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.calendarView = null;
    target.mList = null;
    target.titleBar = null;

    // Dropping the target marks the bindings cleared for the check above.
    this.target = null;
  }
}
