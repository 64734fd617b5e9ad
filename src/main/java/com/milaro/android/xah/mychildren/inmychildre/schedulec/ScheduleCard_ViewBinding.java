/*
 * Connects a ScheduleCard's calendar layout, calendar view, list, title text and guide image to
 * their views by id, and routes clicks on the root view to the target's onClick. Clicks pass
 * through a debouncing listener, so rapid repeats are dropped. unbind nulls all five fields,
 * detaches the click listener through the saved root reference and clears the target. It works
 * only once; a second call throws IllegalStateException.
 */
package com.milaro.android.xah.mychildren.inmychildre.schedulec;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.milaro.android.xah.R;
import com.milaro.android.xah.third.calendar.CalendarDateView;
import com.milaro.android.xah.third.calendar.CalendarLayout;

public class ScheduleCard_ViewBinding<T extends ScheduleCard> implements Unbinder {
  protected T target;

  /**
   * The root view is kept so unbind can remove the listener set on it.
   */
  private View viewSource;

  @UiThread
  public ScheduleCard_ViewBinding(final T target, View source) {
    this.target = target;

    target.date_parent = Utils.findRequiredViewAsType(source, R.id.date_parent, "field 'date_parent'", CalendarLayout.class);
    target.mCalendarDateView = Utils.findRequiredViewAsType(source, R.id.calendarDateView, "field 'mCalendarDateView'", CalendarDateView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.Sch_list, "field 'mList'", ListView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.Sch_title, "field 'mTitle'", TextView.class);
    target.revision_guide = Utils.findRequiredViewAsType(source, R.id.guide_iv, "field 'revision_guide'", ImageView.class);
    viewSource = source;
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.date_parent = null;
    target.mCalendarDateView = null;
    target.mList = null;
    target.mTitle = null;
    target.revision_guide = null;

    // Removing the listener stops later clicks from reaching a target whose fields are now null.
    viewSource.setOnClickListener(null);
    viewSource = null;

    this.target = null;
  }
}
