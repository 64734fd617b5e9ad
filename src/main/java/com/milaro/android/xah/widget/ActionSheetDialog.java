/*
 * Builds a bottom-anchored menu dialog in steps. builder inflates the layout, styles the card and
 * the cancel row, and creates a Dialog pinned to the bottom-left at full screen width.
 * addSheetItem only records items in sheetItemList. show turns that list into rows through
 * setSheetItems and then displays the dialog. builder must run first, because dialog, lLayoutItems
 * and sLayoutContent stay null until it does. Rows are rebuilt on every show, so items added after
 * one show appear on the next.
 */
package com.milaro.android.xah.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.milaro.android.xah.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选项菜单（iOS ActionSheet 样式）：
 * new ActionSheetDialog(ctx).builder().setCancelable(false).setCanceledOnTouchOutside(true)
 *     .addSheetItem("相册", SheetItemColor.Blue, which -> ...).show();
 * Items are numbered from 1 in the order they were added; tapping one closes the sheet first and
 * then calls its listener. The 取消 row only closes the sheet.
 */
public class ActionSheetDialog {

    /** 选项文字颜色 */
    public enum SheetItemColor {
        Blue, Red
    }

    public interface OnSheetItemClickListener {
        /** @param which 1-based position of the tapped item */
        void onClick(int which);
    }

    /**
     * Above this count, the scroll area's height is capped at this many rows. For example, 9 items
     * with a 50px row height get a 350px area.
     */
    private static final int MAX_VISIBLE_ITEMS = 7;

    private final Context context;
    private Dialog dialog;
    private LinearLayout lLayoutItems;
    private ScrollView sLayoutContent;
    private final List<SheetItem> sheetItemList = new ArrayList<>();
    /**
     * Converts the 10dp corner radius to pixels. For example, a density of 3 gives 30px corners.
     */
    private final float density;

    public ActionSheetDialog(Context context) {
        this.context = context;
        this.density = context.getResources().getDisplayMetrics().density;
    }

    /** Builds the dialog; call it before any other method. */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_action_sheet, null);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Without a minimum width, the inflated sheet could shrink to its content instead of
        // spanning the screen.
        view.setMinimumWidth(dm.widthPixels);

        LinearLayout card = (LinearLayout) view.findViewById(R.id.lLayout_sheet_card);
        card.setBackgroundDrawable(roundRect(0xFFFFFFFF));
        sLayoutContent = (ScrollView) view.findViewById(R.id.sLayout_sheet_content);
        lLayoutItems = (LinearLayout) view.findViewById(R.id.lLayout_sheet_items);
        TextView txtCancel = (TextView) view.findViewById(R.id.txt_sheet_cancel);
        txtCancel.setBackgroundDrawable(pressable());
        // dialog is assigned further down, but the lambda only reads it when clicked, and by then
        // builder has finished.
        txtCancel.setOnClickListener(v -> dialog.dismiss());

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            // LEFT|BOTTOM gravity with zero x and y offsets puts the window in the bottom-left
            // corner. A width equal to the screen width makes it reach both edges.
            window.setGravity(Gravity.LEFT | Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.x = 0;
            lp.y = 0;
            lp.width = dm.widthPixels;
            window.setAttributes(lp);
        }
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /**
     * @param color    text colour; null means Blue
     * @param listener may be null: the item then only closes the sheet
     */
    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        sheetItemList.add(new SheetItem(strItem, color, listener));
        return this;
    }

    public void show() {
        setSheetItems();
        dialog.show();
    }

    private void setSheetItems() {
        // Cleared first so that calling show more than once does not stack duplicate rows.
        lLayoutItems.removeAllViews();
        int size = sheetItemList.size();
        if (size == 0) {
            return;
        }
        int itemHeight = context.getResources().getDimensionPixelSize(R.dimen.widget_sheet_item_height);
        // Long lists scroll instead of pushing the sheet off the screen.
        if (size > MAX_VISIBLE_ITEMS) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) sLayoutContent.getLayoutParams();
            params.height = itemHeight * MAX_VISIBLE_ITEMS;
            sLayoutContent.setLayoutParams(params);
        }

        // The loop is 1-based so that index equals the position given to the listener. Item i is
        // read from list slot i-1.
        for (int i = 1; i <= size; i++) {
            // The lambda captures this final copy, because it cannot capture the changing loop
            // variable.
            final int index = i;
            SheetItem sheetItem = sheetItemList.get(i - 1);

            // A divider goes before every row except the first, so n items get n-1 lines.
            if (i > 1) {
                View line = new View(context);
                line.setBackgroundColor(context.getResources().getColor(R.color.widget_sheet_line));
                // The height of 1 is a raw pixel, not dp, so the line stays one pixel thin on
                // every density.
                lLayoutItems.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }

            TextView textView = new TextView(context);
            textView.setText(sheetItem.name);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);
            textView.setBackgroundDrawable(pressable());
            // Any colour other than Red, including null, falls through to blue.
            int colorRes = sheetItem.color == SheetItemColor.Red ? R.color.widget_sheet_red : R.color.widget_sheet_blue;
            textView.setTextColor(context.getResources().getColor(colorRes));
            textView.setOnClickListener(v -> {
                // The sheet is dismissed before the listener runs, and it is dismissed even when
                // the listener is null.
                dialog.dismiss();
                if (sheetItem.itemClickListener != null) {
                    sheetItem.itemClickListener.onClick(index);
                }
            });
            lLayoutItems.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
        }
    }

    private GradientDrawable roundRect(int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        // The corner radius is 10dp expressed in pixels.
        d.setCornerRadius(10 * density);
        return d;
    }

    /** White rounded card that turns light grey while pressed. */
    private StateListDrawable pressable() {
        StateListDrawable states = new StateListDrawable();
        // StateListDrawable uses the first state that matches. The empty set matches every state,
        // so it must come last, or the pressed grey would never show.
        states.addState(new int[]{android.R.attr.state_pressed}, roundRect(0xFFECECEC));
        states.addState(new int[]{}, roundRect(0xFFFFFFFF));
        return states;
    }

    /**
     * An immutable record of one row: its text, its colour and its optional listener.
     */
    private static class SheetItem {
        final String name;
        final OnSheetItemClickListener itemClickListener;
        final SheetItemColor color;

        SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
            this.name = name;
            this.color = color;
            this.itemClickListener = itemClickListener;
        }
    }
}
