/*
 * Shows one NumberPicker wheel of the given strings inside an AlertDialog and reports the
 * confirmed index and string to a listener. The setters store options that show() applies when it
 * builds the wheel, so a change made after show() affects only a later call. The starting index is
 * clamped into the list, and text size and divider height are applied only on API 29 and above,
 * where NumberPicker has those setters.
 */
package com.milaro.android.xah.mychildren.inmychildre.leaves.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Build;
import android.widget.NumberPicker;

/**
 * The project's single-wheel picker over a list of options; confirming reports the index and the
 * text of the option shown.
 */
public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private final Activity activity;
    private final String[] items;
    private boolean canceledOnTouchOutside = true;
    private float dividerRatio;
    private int shadowColor = Color.TRANSPARENT;
    /**
     * Clamped by show() into 0 to items.length - 1; for example 7 on a five-item list starts at
     * index 4.
     */
    private int selectedIndex;
    private boolean cycleDisable;
    private int textSize;
    private OnOptionPickListener listener;

    public OptionPicker(Activity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
    }

    /** The share of the wheel's width the divider lines take (0: none). */
    public void setDividerRatio(float ratio) {
        dividerRatio = ratio;
    }

    /** The colour behind the wheel, with its alpha (0-255). */
    public void setShadowColor(int color, int alpha) {
        // Keeps the colour's red, green and blue and replaces its alpha, so alpha 128 gives a
        // half-transparent shade of it.
        shadowColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public void setCycleDisable(boolean disable) {
        cycleDisable = disable;
    }

    public void setTextSize(int size) {
        textSize = size;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        wheel.setMinValue(0);
        // items.length - 1 is the last index, so the list needs at least one item.
        wheel.setMaxValue(items.length - 1);
        wheel.setDisplayedValues(items);
        wheel.setValue(Math.max(0, Math.min(items.length - 1, selectedIndex)));
        // cycleDisable true stops the wheel wrapping from the last item back to the first.
        wheel.setWrapSelectorWheel(!cycleDisable);
        wheel.setBackgroundColor(shadowColor);
        if (Build.VERSION.SDK_INT >= 29) {
            // The size is taken in sp and turned into pixels with scaledDensity, since this setter
            // takes pixels.
            if (textSize > 0) wheel.setTextSize(textSize * activity.getResources().getDisplayMetrics().scaledDensity);
            // Any ratio above zero keeps the default divider; only zero or less hides it.
            if (dividerRatio <= 0) wheel.setSelectionDividerHeight(0);
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(wheel)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (d, which) -> {
                    if (listener != null) {
                        // The wheel's value is the index, and the string at that index in items is
                        // passed with it.
                        listener.onOptionPicked(wheel.getValue(), items[wheel.getValue()]);
                    }
                })
                .create();
        // Applied to the created dialog because the builder has no setting for touches outside it.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        dialog.show();
    }
}
