/*
 * Shows toasts from any thread through one shared instance. Each show call posts to a main-looper
 * Handler, where a single Toast is created once with the application context and then reused by
 * changing its text and duration.
 */
package com.milaro.android.xah.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.milaro.android.xah.XahApplication;

public class ToastUtil {
    /**
     * volatile makes the instance written inside the lock visible to threads that read it outside
     * the lock.
     */
    private static volatile ToastUtil sToastUtil = null;
    private Toast mToast = null;
    protected Handler handler = new Handler(Looper.getMainLooper());
    public static ToastUtil getInstance(){
        if (sToastUtil == null) {
            synchronized (ToastUtil.class) {
                if (sToastUtil == null) {
                    sToastUtil = new ToastUtil();
                }
            }
        }
        return sToastUtil;
    }

    public void show(String tips){
        show(tips,Toast.LENGTH_LONG);
    }

    /**
     * An int is a string resource id and defaults to a short toast, while text defaults to a long
     * one.
     */
    public void show(int tips){
        show(tips,Toast.LENGTH_SHORT);
    }

    public void show(String tips, int duration) {
        // Empty text, null, or the text "null" in any casing is dropped and nothing is shown.
        if(TextUtils.isEmpty(tips)||
                TextUtils.equals(tips.toLowerCase(),"null")) return;
        handler.post(() -> {
            if (mToast == null) {
                mToast = Toast.makeText(XahApplication.getInstance(), tips , duration);
                mToast.show();
            } else {
                mToast.setText(tips);
                mToast.setDuration(duration);
                mToast.show();
            }
        });
    }
    public void show(int tips, int duration) {
        handler.post(() -> {
            if (mToast == null) {
                mToast = Toast.makeText(XahApplication.getInstance(), tips , duration);
                mToast.show();
            } else {
                mToast.setText(tips);
                mToast.setDuration(duration);
                mToast.show();
            }
        });
    }


}
