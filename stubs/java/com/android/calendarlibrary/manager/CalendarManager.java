// Stand-in for the CollapseCalendarView library's CalendarManager (not served): selected day, shown month and the
// allowed date range of a month calendar, on Joda-Time LocalDate.
package com.android.calendarlibrary.manager;

import org.joda.time.LocalDate;

import java.util.ArrayList;
import java.util.List;

public class CalendarManager {
    public enum State { MONTH, WEEK }

    public interface OnMonthChangeListener {
        /** title is the shown month as "yyyy年M月"; selected is the picked day. */
        void monthChange(String title, LocalDate selected);
    }

    private LocalDate selected;
    private LocalDate month; // first day of the shown month
    private State state;
    private final LocalDate minDate, maxDate;
    private OnMonthChangeListener monthChangeListener;

    public CalendarManager(LocalDate selected, State state, LocalDate minDate, LocalDate maxDate) {
        this.minDate = minDate;
        this.maxDate = maxDate;
        this.state = state == null ? State.MONTH : state;
        this.selected = clamp(selected == null ? LocalDate.now() : selected);
        this.month = this.selected.withDayOfMonth(1);
    }

    public void setMonthChangeListener(OnMonthChangeListener listener) { monthChangeListener = listener; }

    public LocalDate getSelectedDay() { return selected; }

    public LocalDate getActiveMonth() { return month; }

    public LocalDate getMinDate() { return minDate; }

    public LocalDate getMaxDate() { return maxDate; }

    public State getState() { return state; }

    public void setState(State state) { this.state = state; }

    public boolean isInRange(LocalDate d) {
        return (minDate == null || !d.isBefore(minDate)) && (maxDate == null || !d.isAfter(maxDate));
    }

    /** Selects the day (kept inside the range) and shows its month; false when the day is out of range. */
    public boolean selectDay(LocalDate day) {
        if (day == null || !isInRange(day)) return false;
        selected = day;
        showMonth(day.withDayOfMonth(1));
        return true;
    }

    public boolean hasPrev() { return minDate == null || month.isAfter(minDate.withDayOfMonth(1)); }

    public boolean hasNext() { return maxDate == null || month.isBefore(maxDate.withDayOfMonth(1)); }

    public boolean prev() {
        if (!hasPrev()) return false;
        showMonth(month.minusMonths(1));
        return true;
    }

    public boolean next() {
        if (!hasNext()) return false;
        showMonth(month.plusMonths(1));
        return true;
    }

    public String getHeaderText() { return month.getYear() + "年" + month.getMonthOfYear() + "月"; }

    /** The weeks (Sunday first) covering the shown month, or only the selected day's week in WEEK state. */
    public List<List<LocalDate>> getWeeks() {
        List<List<LocalDate>> weeks = new ArrayList<>();
        LocalDate start = state == State.WEEK ? selected : month;
        start = start.minusDays(start.getDayOfWeek() % 7);
        LocalDate end = state == State.WEEK ? start.plusDays(6) : month.plusMonths(1).minusDays(1);
        for (LocalDate d = start; !d.isAfter(end); ) {
            List<LocalDate> week = new ArrayList<>(7);
            for (int i = 0; i < 7; i++, d = d.plusDays(1)) week.add(d);
            weeks.add(week);
        }
        return weeks;
    }

    private void showMonth(LocalDate first) {
        boolean changed = !first.equals(month);
        month = first;
        if (changed && monthChangeListener != null) monthChangeListener.monthChange(getHeaderText(), selected);
    }

    private LocalDate clamp(LocalDate d) {
        if (minDate != null && d.isBefore(minDate)) return minDate;
        if (maxDate != null && d.isAfter(maxDate)) return maxDate;
        return d;
    }
}
