/*
 * Wraps an Android Dialog that announces a new version with its name and change text. Callers
 * construct it and must then call builder(), which inflates the layout and creates the dialog,
 * before any setter, listener method or show. Those methods read the views and mDialog that
 * builder fills in, and show and dissmiss do nothing before then. The listener setters return this
 * so they can be chained between builder() and show().
 */
package com.milaro.android.xah.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milaro.android.xah.R;

/**
 *
 * 类描述：增加弹窗的样式
 */
public class VersionUpdateDialog {
    private Context mContext;
    private Dialog mDialog;
    private TextView tv_hint_title, tv_update_content;
    private Button btn_cancel, btn_update;
    private RelativeLayout rl_version_update;
    private String versionName;
    private String versionContent;


    /**
     * Only stores the values; nothing is inflated until builder() runs.
     */
    public VersionUpdateDialog(Context mContext, String versionName, String versionContent) {
        this.mContext  = mContext;
        this.versionName = versionName;
        this.versionContent = versionContent;
    }

    public VersionUpdateDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_versionup, null);
        rl_version_update = (RelativeLayout) view.findViewById(R.id.rl_version_update);
        tv_hint_title = (TextView) view.findViewById(R.id.tv_hint_title);
        tv_update_content = (TextView) view.findViewById(R.id.tv_update_content);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_update = (Button) view.findViewById(R.id.btn_update);

        // Width comes from the default display, and the dialog takes 85% of it, truncated. On a
        // 1080-pixel-wide display, (int)(0.85*1080) gives 918. Height wraps the content.
        int width = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // 定义Dialog布局和参数
        mDialog = new Dialog(mContext, R.style.TipsDialog);
        mDialog.setContentView(view);
        mDialog.getWindow().setLayout((int)(0.85*width), ViewGroup.LayoutParams.WRAP_CONTENT);

        mDialog.getWindow().setGravity(Gravity.CENTER); // 居中显示

        // Both defaults are true, so the back key and an outside touch close the dialog unless the
        // caller changes them after builder().
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        tv_hint_title.setText("发现新版本：" + versionName);
        tv_update_content.setText(versionContent);

        return this;
    }

    /**
     * 是否可以按物理返回键退出
     *
     * @param isTrue
     */
    public void setCancelable(boolean isTrue) {
        // mDialog is still null before builder(), so calling this earlier throws.
        mDialog.setCancelable(isTrue);
    }

    /**
     * 设置点击Dialog之外部分是否退出
     *
     * @param isTrue
     */
    public void setCanceledOnTouchOutside(boolean isTrue) {
        mDialog.setCanceledOnTouchOutside(isTrue);
    }

    public void show() {
        if (mDialog != null)
            mDialog.show();
    }

    public void dissmiss() {
        if (mDialog != null)
            mDialog.dismiss();
    }

    // Dialog点击事件
    public VersionUpdateDialog setPositiveBtnListener(final OnPositiveListener onPositiveListener) {
        // The dialog is dismissed only when a listener was given; with null, the update button
        // does nothing.
        btn_update.setOnClickListener(v -> {
            if (onPositiveListener != null) {
                onPositiveListener.setPositive(v);
                mDialog.dismiss();
            }
        });
        return this;
    }

    public VersionUpdateDialog setNagetiveBtnListener(final OnNagetiveListener onNagetiveListener) {
        // Unlike the update button, cancel dismisses the dialog even when the listener is null.
        btn_cancel.setOnClickListener(v -> {
            if (onNagetiveListener != null) {
                onNagetiveListener.setNagetive(v);
            }
            mDialog.dismiss();
        });
        return this;
    }

    public interface OnPositiveListener {
        void setPositive(View v);
    }

    public interface OnNagetiveListener {
        void setNagetive(View v);
    }
}
