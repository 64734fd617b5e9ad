/*
 * Builds an AlertDialog of NumberPicker wheels for year, month, day and, in mode HOUR_24, hour and
 * minute, keeping every wheel inside the configured ranges. The setters only store values, and
 * show() reads them while building the wheels, so they must be called before show(). A change of
 * year refills month and then day, a change of month refills day, and a change of hour refills
 * minute, each time clamping the old choice into the new range. Confirming passes the values as
 * strings to the listener, with zero for hour and minute when those wheels are absent.
 */
package com.milaro.android.xah.mychildren.inmychildre.leaves.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;

/**
 * The project's date-and-time picker: year, month and day wheels and, in mode HOUR_24 (3), hour and
 * minute wheels, each kept inside the ranges set. Confirming reports the values zero-padded
 * ("2019", "03", "05", "08", "00").
 */
public class DateTimePicker {

    /**
     * Any other mode shows only the date wheels, and hour and minute are then reported as "00".
     */
    public static final int HOUR_24 = 3;

    /** Called with the picked date and time, each zero-padded to two digits (the year to four). */
    public interface OnYearMonthDayTimePickListener {
        void onDateTimePicked(String year, String month, String day, String hour, String minute);
    }

    private final Activity activity;
    private final int mode;
    /**
     * Months and days are 1-based, as the wheels show them; updateDays converts to Calendar's
     * 0-based month.
     */
    private int startYear = 2010, startMonth = 1, startDay = 1;
    /**
     * endYear is set in the constructor to the current year plus ten, so in year Y the last
     * selectable year is Y + 10.
     */
    private int endYear, endMonth = 12, endDay = 31;
    private int startHour = 0, startMinute = 0, endHour = 23, endMinute = 59;
    /**
     * -1 means nothing was chosen; show() tests selectedYear > 0 but selectedHour >= 0, so hour 0
     * counts as a chosen time.
     */
    private int selectedYear = -1, selectedMonth, selectedDay, selectedHour = -1, selectedMinute;
    private int topLineColor = 0xFF33B5E5, labelTextColor = 0xFF33B5E5, dividerColor = 0xFF33B5E5;
    private OnYearMonthDayTimePickListener listener;
    /**
     * Created by show(); hour and minute stay null outside HOUR_24, which is why the code tests
     * hour and minute for null.
     */
    private NumberPicker year, month, day, hour, minute;

    public DateTimePicker(Activity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
        endYear = Calendar.getInstance().get(Calendar.YEAR) + 10;
    }

    public void setDateRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setDateRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setTimeRangeStart(int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    public void setTimeRangeEnd(int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    public void setSelectedItem(int year, int month, int day, int hour, int minute) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        selectedHour = hour;
        selectedMinute = minute;
    }

    public void setTopLineColor(int color) {
        topLineColor = color;
    }

    public void setLabelTextColor(int color) {
        labelTextColor = color;
    }

    public void setDividerColor(int color) {
        dividerColor = color;
    }

    public void setOnDateTimePickListener(OnYearMonthDayTimePickListener listener) {
        this.listener = listener;
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        View topLine = new View(activity);
        topLine.setBackgroundColor(topLineColor);
        // A 2-pixel line above the wheels and a 1-pixel divider below them.
        root.addView(topLine, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2));
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        root.addView(wheels);
        View divider = new View(activity);
        divider.setBackgroundColor(dividerColor);
        root.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        // Each wheel is followed by its unit label.
        year = wheel(wheels, "年");
        month = wheel(wheels, "月");
        day = wheel(wheels, "日");
        if (mode == HOUR_24) {
            hour = wheel(wheels, "时");
            minute = wheel(wheels, "分");
        }

        // The date starts on the chosen day, else on the first day of the range; the time on the
        // chosen time, else now; both kept inside their ranges.
        Calendar now = Calendar.getInstance();
        year.setMinValue(startYear);
        // Math.max keeps the maximum from falling below the minimum when the end is set before the
        // start, so the wheel then holds a single value.
        year.setMaxValue(Math.max(startYear, endYear));
        year.setValue(selectedYear > 0 ? selectedYear : startYear);
        // Order matters: months depend on the year value and days on year and month, so the year
        // is set first.
        updateMonths(selectedYear > 0 ? selectedMonth : startMonth);
        updateDays(selectedYear > 0 ? selectedDay : startDay);
        if (hour != null) {
            hour.setMinValue(startHour);
            hour.setMaxValue(Math.max(startHour, endHour));
            hour.setValue(selectedHour >= 0 ? selectedHour : now.get(Calendar.HOUR_OF_DAY));
            updateMinutes(selectedHour >= 0 ? selectedMinute : now.get(Calendar.MINUTE));
        }
        // The current month and day are passed as the wanted values so they survive when still in
        // range; for example day 31 moving into a 30-day month becomes 30.
        year.setOnValueChangedListener((p, o, n) -> {
            updateMonths(month.getValue());
            updateDays(day.getValue());
        });
        month.setOnValueChangedListener((p, o, n) -> updateDays(day.getValue()));
        if (hour != null) {
            hour.setOnValueChangedListener((p, o, n) -> updateMinutes(minute.getValue()));
        }

        new AlertDialog.Builder(activity)
                .setView(root)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (listener != null) {
                        // Month, day, hour and minute are padded; the year goes out unpadded
                        // through String.valueOf.
                        listener.onDateTimePicked(String.valueOf(year.getValue()), pad(month.getValue()), pad(day.getValue()),
                                pad(hour == null ? 0 : hour.getValue()), pad(minute == null ? 0 : minute.getValue()));
                    }
                })
                .show();
    }

    private NumberPicker wheel(LinearLayout parent, String label) {
        NumberPicker picker = new NumberPicker(activity);
        // The formatter pads only what the wheel displays, so 5 shows as 05 while getValue still
        // returns the int 5.
        picker.setFormatter(DateTimePicker::pad);
        // Blocking descendant focus keeps the wheel's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        TextView text = new TextView(activity);
        text.setText(label);
        text.setTextColor(labelTextColor);
        parent.addView(text);
        return picker;
    }

    /**
     * The start month applies only in startYear and the end month only in endYear, else 1 to 12.
     * With a range from month 9 of the start year to month 3 of the end year, the start year gives
     * 9 to 12, a middle year 1 to 12, the end year 1 to 3, and a wanted 11 in the end year becomes
     * 3.
     */
    private void updateMonths(int wanted) {
        int y = year.getValue();
        int min = y == startYear ? startMonth : 1;
        int max = y == endYear ? endMonth : 12;
        month.setMinValue(min);
        month.setMaxValue(Math.max(min, max));
        month.setValue(Math.max(min, Math.min(max, wanted)));
    }

    /**
     * Limits the day wheel to the real length of the month, narrowed by startDay or endDay only in
     * the start or end month; February of a leap year gives 29, and with endDay 15 in the end
     * month it gives 15.
     */
    private void updateDays(int wanted) {
        int y = year.getValue();
        int m = month.getValue();
        Calendar c = Calendar.getInstance();
        // clear() drops the current time fields so getActualMaximum sees only the set year and
        // month, and m - 1 converts to Calendar's 0-based month.
        c.clear();
        c.set(y, m - 1, 1);
        int min = y == startYear && m == startMonth ? startDay : 1;
        // Math.min keeps an endDay of 31 from going past a 30-day month.
        int max = y == endYear && m == endMonth ? Math.min(endDay, c.getActualMaximum(Calendar.DAY_OF_MONTH))
                : c.getActualMaximum(Calendar.DAY_OF_MONTH);
        day.setMinValue(min);
        day.setMaxValue(Math.max(min, max));
        day.setValue(Math.max(min, Math.min(max, wanted)));
    }

    /**
     * Same rule for minutes: startMinute applies only in startHour and endMinute only in endHour,
     * else 0 to 59; with a range from 8:30 to 17:15, hour 8 gives 30 to 59 and a wanted 10 becomes
     * 30.
     */
    private void updateMinutes(int wanted) {
        int h = hour.getValue();
        int min = h == startHour ? startMinute : 0;
        int max = h == endHour ? endMinute : 59;
        minute.setMinValue(min);
        minute.setMaxValue(Math.max(min, max));
        minute.setValue(Math.max(min, Math.min(max, wanted)));
    }

    /**
     * Adds one leading zero below 10, so 7 becomes "07" and 12 stays "12".
     */
    private static String pad(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
