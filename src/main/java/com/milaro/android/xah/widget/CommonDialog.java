/*
 * Builds a confirm dialog in steps. builder inflates the view and wraps it in cardDialog. The
 * setters store texts and click handlers; the button setters also raise the flags showPosBtn and
 * showNegBtn. show turns those flags into visibility, adding a fallback button when neither is
 * set. builder must come first, because every view field is null until it runs. The title and the
 * message become visible only through their setters.
 */
package com.milaro.android.xah.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.milaro.android.xah.R;

/**
 * 通用确认对话框：
 * new CommonDialog(ctx).builder().setTitle("提示").setContentMsg("确定要删除吗?")
 *     .setPositiveBtn("确认", v -> ...).setNegativeBtn("取消", v -> {}).show();
 * Either button closes the dialog and then runs its listener (a null listener only closes).
 * A button that is never set stays hidden; with neither set, show() adds a single 确定.
 */
public class CommonDialog {
    private final Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private TextView txtMsg;
    private TextView btnNeg;
    private TextView btnPos;
    private View btnLine;
    /**
     * Button visibility is kept in flags rather than read from the views, so that show can detect
     * "no button set" and add the fallback.
     */
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public CommonDialog(Context context) {
        this.context = context;
    }

    /** Builds the dialog; call it before any other method. */
    public CommonDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_common_dialog, null);
        txtTitle = (TextView) view.findViewById(R.id.txt_dialog_title);
        txtMsg = (TextView) view.findViewById(R.id.txt_dialog_msg);
        btnNeg = (TextView) view.findViewById(R.id.btn_dialog_neg);
        btnPos = (TextView) view.findViewById(R.id.btn_dialog_pos);
        btnLine = view.findViewById(R.id.img_dialog_line);

        dialog = cardDialog(context, view, view.findViewById(R.id.lLayout_dialog_bg));
        return this;
    }

    /** A dialog of the view on a white rounded card (bg), 80% of the screen wide. */
    static Dialog cardDialog(Context context, View view, View bg) {
        GradientDrawable card = new GradientDrawable();
        card.setColor(0xFFFFFFFF);
        // The 10dp corner radius is converted to pixels with the screen density.
        card.setCornerRadius(10 * context.getResources().getDisplayMetrics().density);
        bg.setBackgroundDrawable(card);
        Dialog dialog = new Dialog(context, R.style.CommonDialogStyle);
        dialog.setContentView(view);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout((int) (width * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    public CommonDialog setTitle(String title) {
        txtTitle.setVisibility(View.VISIBLE);
        txtTitle.setText(TextUtils.isEmpty(title) ? "提示" : title);
        return this;
    }

    public CommonDialog setContentMsg(String msg) {
        txtMsg.setVisibility(View.VISIBLE);
        // A null message shows as empty text, and the message view is still made visible.
        txtMsg.setText(msg == null ? "" : msg);
        return this;
    }

    public CommonDialog setPositiveBtn(String text, final View.OnClickListener listener) {
        showPosBtn = true;
        btnPos.setText(TextUtils.isEmpty(text) ? "确定" : text);
        btnPos.setOnClickListener(v -> {
            // The dialog closes before the listener runs, and it closes even when the listener is
            // null.
            dialog.dismiss();
            if (listener != null) listener.onClick(v);
        });
        return this;
    }

    public CommonDialog setNegativeBtn(String text, final View.OnClickListener listener) {
        showNegBtn = true;
        btnNeg.setText(TextUtils.isEmpty(text) ? "取消" : text);
        btnNeg.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onClick(v);
        });
        return this;
    }

    public void show() {
        if (!showPosBtn && !showNegBtn) {
            // The fallback calls setPositiveBtn, which sets showPosBtn to true. The lines below
            // then show 确定 alone, with no divider, and it only closes the dialog.
            setPositiveBtn("确定", null);
        }
        btnPos.setVisibility(showPosBtn ? View.VISIBLE : View.GONE);
        btnNeg.setVisibility(showNegBtn ? View.VISIBLE : View.GONE);
        // The divider is drawn only when it sits between two buttons.
        btnLine.setVisibility(showPosBtn && showNegBtn ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
