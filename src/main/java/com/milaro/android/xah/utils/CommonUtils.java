/*
 * Static helpers used by screens: they show and hide the soft keyboard for an EditText, make an
 * EditText read-only, style a tab TextView as selected or unselected, replace a layout's content
 * with a title and a no-data hint, size a ListView to its full content, and encode a file as
 * Base64. Pixel sizes for the tab corners and the no-data title pass through dp, which rounds by
 * screen density.
 */
package com.milaro.android.xah.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.milaro.android.xah.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 界面小工具：软键盘、只读输入框、选项卡高亮、无数据页面、ListView 高度、文件 Base64。
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /** 收起 editText 的软键盘。 */
    public static void hideSoftInput(Activity activity, EditText editText) {
        if (activity == null || editText == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The call uses the field's window token, so the field must be attached to a window
            // for the keyboard to close.
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** 让 editText 获得焦点并弹出软键盘。 */
    public static void showSoftInput(Activity activity, EditText editText) {
        if (activity == null || editText == null) return;
        // The focus flags are turned back on first, which undoes setEditTextReadOnly, since
        // requestFocus fails on a field that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT is a soft request, and the system may keep the keyboard hidden, for
            // example when a hardware keyboard is attached.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 输入框只读：不能获得焦点、不弹键盘、不显示光标，文字仍正常显示。 */
    public static void setEditTextReadOnly(EditText editText) {
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setCursorVisible(false);
        // With no KeyListener, typing cannot change the text even if focus arrives some other way.
        editText.setKeyListener(null);
    }

    /** 选中的选项卡：主题色圆角底、白字。 */
    public static void setShowBackground(TextView textView) {
        Context context = textView.getContext();
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(context.getResources().getColor(R.color.ease_title_bar_bg));
        bg.setCornerRadius(dp(context, 4));
        textView.setBackgroundDrawable(bg);
        textView.setTextColor(Color.WHITE);
    }

    /** 未选中的选项卡：无底色、主题色文字。 */
    public static void setHideBackground(TextView textView) {
        // Removing the background drops the rounded fill from setShowBackground, so the two can be
        // called alternately on the same tab.
        textView.setBackgroundDrawable(null);
        textView.setTextColor(textView.getContext().getResources().getColor(R.color.ease_title_bar_bg));
    }

    /**
     * 数据获取失败时的页面：清空 root，只留标题和一行提示。
     * root is the screen's vertical content layout; title is the screen title shown before.
     */
    public static void setDataNotFoundLayout(Activity activity, LinearLayout root, String title) {
        if (activity == null || root == null) return;
        // Every existing child is removed, so the screen's normal content is gone until the caller
        // rebuilds root.
        root.removeAllViews();
        root.setOrientation(LinearLayout.VERTICAL);

        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(activity.getResources().getColor(R.color.ease_title_bar_text));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setBackgroundColor(activity.getResources().getColor(R.color.ease_title_bar_bg));
        // The title strip spans the full width and is 48dp high.
        root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(activity, 48)));

        TextView hint = new TextView(activity);
        hint.setText("暂无数据，请检查网络后重试");
        hint.setGravity(Gravity.CENTER);
        hint.setTextColor(activity.getResources().getColor(R.color.widget_sheet_gray));
        hint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Height 0 with weight 1 makes the hint take all the height left under the title, and
        // CENTER puts the text in the middle of it.
        root.addView(hint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    /** 把 ListView 的高度设为所有条目与分隔线的总高度（嵌在 ScrollView 里时用）。 */
    public static void setListViewHeightBasedItem(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int totalHeight = 0;
        // Once the list is laid out, items may be at most its inner width: width 720 minus 16 + 16
        // padding gives AT_MOST 688. Before layout the width is 0, so UNSPECIFIED lets items take
        // their natural width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(
                Math.max(listView.getWidth() - listView.getPaddingLeft() - listView.getPaddingRight(), 0),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            // Views inflated without a parent can lack layout params; match-parent by wrap-content
            // params are given so measure has params to read.
            if (item.getLayoutParams() == null) {
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The height is unspecified, so each row reports its full content height.
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 100 px with a 2 px divider and no padding give
        // 300 + 2 * 2 = 304 px, while an empty adapter gives just the padding.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        // Setting the params again requests a new layout with the fixed height.
        listView.setLayoutParams(params);
    }

    /** 文件内容的 Base64（无换行）。 */
    public static String getBase64ByFile(File file) throws IOException {
        // The whole file is buffered in memory before encoding, and read errors reach the caller
        // as IOException.
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // NO_WRAP yields a single line with no line breaks; for example, the bytes of "abc"
            // become "YWJj".
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            // The stream is closed in finally, whether reading succeeds or throws.
            in.close();
        }
    }

    private static int dp(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 48dp at density 1.5 is 72.0,
        // giving 72, and 4dp at 2.625 is 10.5, giving 11.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
