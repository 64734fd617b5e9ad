/*
 * Builds a one-line input dialog in steps. builder inflates the view, keeps its children and wraps
 * it in CommonDialog.cardDialog. The setters fill in the title, the starting text and the buttons.
 * Each button setter also makes its button visible. show decides whether to draw the divider and
 * then displays the dialog. builder must run before any setter, because every field is null until
 * then.
 */
package com.milaro.android.xah.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.milaro.android.xah.R;

/**
 * 输入对话框（随行人员、车牌号码）：
 * new CommonCallerInputDialog(act).builder().setTitle("车牌号码").setContentMsg(old)
 *     .setPositiveBtn("确认", (v, result) -> ...).setMiddleBtn("取消", v -> {}).show();
 * The content message is the text the input starts with; the positive button hands on the trimmed
 * input. Either button closes the dialog first.
 */
public class CommonCallerInputDialog {

    public interface OnResultListener {
        void onResult(View view, String result);
    }

    private final Activity activity;
    private Dialog dialog;
    private TextView txtTitle;
    private EditText etInput;
    private TextView btnMiddle;
    private TextView btnPos;
    private View btnLine;

    public CommonCallerInputDialog(Activity activity) {
        this.activity = activity;
    }

    /** Builds the dialog; call it before any other method. */
    public CommonCallerInputDialog builder() {
        View view = LayoutInflater.from(activity).inflate(R.layout.view_caller_input_dialog, null);
        txtTitle = (TextView) view.findViewById(R.id.txt_caller_dialog_title);
        etInput = (EditText) view.findViewById(R.id.et_caller_dialog_input);
        btnMiddle = (TextView) view.findViewById(R.id.btn_caller_dialog_middle);
        btnPos = (TextView) view.findViewById(R.id.btn_caller_dialog_pos);
        btnLine = view.findViewById(R.id.img_caller_dialog_line);

        // The card is shared with CommonDialog: a white rounded background, with the window 80% of
        // the screen wide.
        dialog = CommonDialog.cardDialog(activity, view, view.findViewById(R.id.ll_caller_dialog_bg));
        return this;
    }

    public CommonCallerInputDialog setTitle(String title) {
        txtTitle.setText(TextUtils.isEmpty(title) ? "提示" : title);
        // The hint is built from the title that is shown, so an empty title gives the hint 请输入提示.
        etInput.setHint("请输入" + txtTitle.getText());
        return this;
    }

    public CommonCallerInputDialog setContentMsg(String msg) {
        // null becomes empty. Any other text is trimmed, and the cursor is moved to its end. For
        // example, " 京A123 " becomes "京A123" with the cursor at 5.
        etInput.setText(msg == null ? "" : msg.trim());
        etInput.setSelection(etInput.getText().length());
        return this;
    }

    public CommonCallerInputDialog setPositiveBtn(String text, final OnResultListener listener) {
        btnPos.setVisibility(View.VISIBLE);
        btnPos.setText(TextUtils.isEmpty(text) ? "确定" : text);
        btnPos.setOnClickListener(v -> {
            dialog.dismiss();
            // The input is read at click time, after dismissing, and it is trimmed. An input of
            // only spaces therefore reaches the listener as "".
            if (listener != null) listener.onResult(v, etInput.getText().toString().trim());
        });
        return this;
    }

    public CommonCallerInputDialog setMiddleBtn(String text, final View.OnClickListener listener) {
        btnMiddle.setVisibility(View.VISIBLE);
        btnMiddle.setText(TextUtils.isEmpty(text) ? "取消" : text);
        btnMiddle.setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) listener.onClick(v);
        });
        return this;
    }

    public void show() {
        // The divider is drawn only when both buttons are visible. A single button stands without
        // it.
        btnLine.setVisibility(btnPos.getVisibility() == View.VISIBLE && btnMiddle.getVisibility() == View.VISIBLE
                ? View.VISIBLE : View.GONE);
        dialog.show();
    }
}
