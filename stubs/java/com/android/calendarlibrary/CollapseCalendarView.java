// Stand-in for the CollapseCalendarView library (not served): a month calendar drawn from code (title with
// prev/next, weekday row, day grid) over a CalendarManager; reports the picked day.
package com.android.calendarlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.calendarlibrary.manager.CalendarManager;

import org.joda.time.LocalDate;

import java.util.List;

public class CollapseCalendarView extends LinearLayout {
    public interface OnDateSelect {
        void onDateSelected(LocalDate date);
    }

    public interface OnYearTitleClickListener {
        void onYearTitleClick();
    }

    private static final String[] WEEKDAYS = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int SELECTED_BG = Color.parseColor("#3F9FFF");

    private CalendarManager manager;
    private OnDateSelect dateSelectListener;
    private OnYearTitleClickListener yearTitleClickListener;
    private boolean showChinaDay;
    private final TextView title, prev, next;
    private final LinearLayout grid;

    public CollapseCalendarView(Context context) {
        this(context, null);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollapseCalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
        int pad = dp(8);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        prev = cell("‹", 20);
        next = cell("›", 20);
        title = cell("", 16);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setPadding(pad, pad, pad, pad);
        header.addView(prev, new LayoutParams(dp(48), ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(next, new LayoutParams(dp(48), ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(header);
        LinearLayout week = new LinearLayout(context);
        for (String w : WEEKDAYS) week.addView(cell(w, 13), new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(week);
        grid = new LinearLayout(context);
        grid.setOrientation(VERTICAL);
        addView(grid);
        prev.setOnClickListener(v -> { if (manager != null && manager.prev()) populateLayout(); });
        next.setOnClickListener(v -> { if (manager != null && manager.next()) populateLayout(); });
        title.setOnClickListener(v -> { if (yearTitleClickListener != null) yearTitleClickListener.onYearTitleClick(); });
    }

    public void init(CalendarManager manager) {
        this.manager = manager;
        populateLayout();
    }

    public CalendarManager getManager() { return manager; }

    public void setDateSelectListener(OnDateSelect listener) { dateSelectListener = listener; }

    public void setOnYearTitleClickListener(OnYearTitleClickListener listener) { yearTitleClickListener = listener; }

    public void showChinaDay(boolean show) {
        showChinaDay = show;
        populateLayout();
    }

    public LocalDate getSelectedDate() { return manager == null ? null : manager.getSelectedDay(); }

    /** Selects the day given as "yyyy-M-d" (padding optional), shows its month and reports it to the listener. */
    public void changeDate(String date) {
        if (manager == null || date == null) return;
        String[] p = date.trim().split("-");
        try {
            // "y-M-d", or a time "y-M-d H:m:s" whose day it is
            selectDay(new LocalDate(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim().split("\\s+")[0])));
        } catch (RuntimeException ignored) { // not a date
        }
    }

    /** Selects the day if it is in range, redraws and reports it to the listener. */
    public void selectDay(LocalDate day) {
        if (manager == null || !manager.selectDay(day)) return;
        populateLayout();
        if (dateSelectListener != null) dateSelectListener.onDateSelected(day);
    }

    /** Rebuilds the title and the day grid from the manager. */
    public void populateLayout() {
        if (manager == null) return;
        title.setText(manager.getHeaderText());
        prev.setEnabled(manager.hasPrev());
        prev.setAlpha(manager.hasPrev() ? 1f : 0.3f);
        next.setEnabled(manager.hasNext());
        next.setAlpha(manager.hasNext() ? 1f : 0.3f);
        grid.removeAllViews();
        LocalDate today = LocalDate.now();
        int month = manager.getActiveMonth().getMonthOfYear();
        for (List<LocalDate> week : manager.getWeeks()) {
            LinearLayout row = new LinearLayout(getContext());
            for (final LocalDate d : week) {
                String label = String.valueOf(d.getDayOfMonth());
                if (showChinaDay) label += "\n" + lunarDay(d);
                TextView day = cell(label, 14);
                day.setPadding(0, dp(6), 0, dp(6));
                boolean inRange = manager.isInRange(d);
                if (d.equals(manager.getSelectedDay())) {
                    day.setBackgroundColor(SELECTED_BG);
                    day.setTextColor(Color.WHITE);
                } else if (!inRange || d.getMonthOfYear() != month) {
                    day.setTextColor(Color.LTGRAY);
                } else if (d.equals(today)) {
                    day.setTextColor(SELECTED_BG);
                }
                day.setEnabled(inRange);
                day.setTag(d);
                day.setOnClickListener(v -> selectDay(d));
                row.addView(day, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            grid.addView(row);
        }
    }

    private TextView cell(String text, int sp) {
        TextView t = new TextView(getContext());
        t.setText(text);
        t.setTextSize(sp);
        t.setGravity(Gravity.CENTER);
        return t;
    }

    private int dp(int v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    private static String lunarDay(LocalDate d) {
        if (Build.VERSION.SDK_INT < 24) return "";
        android.icu.util.ChineseCalendar cc = new android.icu.util.ChineseCalendar(d.toDate());
        int n = cc.get(android.icu.util.Calendar.DAY_OF_MONTH);
        String[] tens = {"初", "十", "廿", "三"};
        String[] ones = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        if (n == 10) return "初十";
        if (n == 20) return "二十";
        if (n == 30) return "三十";
        return tens[n / 10] + ones[n % 10];
    }
}
