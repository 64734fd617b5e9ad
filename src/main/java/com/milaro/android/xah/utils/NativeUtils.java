/*
 * Returns one fixed string from a single static getter.
 */
package com.milaro.android.xah.utils;

public class NativeUtils {
    public static String getResetKey() {
        /**
         * ResetKey
         */
        return "ResetKey(假如需要res加密 请在这里填写公钥)";
    }
}
