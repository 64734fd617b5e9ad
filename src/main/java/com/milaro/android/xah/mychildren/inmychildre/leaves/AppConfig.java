/*
 * Holds a fixed, disabled debug switch and the shared log tag.
 */
package com.milaro.android.xah.mychildren.inmychildre.leaves;

public class AppConfig {
    public static final boolean DEBUG_ENABLE = false;

    //调试信息统一TAG
    public static final String DEBUG_TAG = "xiaoming";
}
