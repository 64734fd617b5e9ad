/*
 * Writes error, debug and info logs under one tag, but only while XahApplication.logState is true,
 * so all three methods do nothing when it is false.
 */
package com.milaro.android.xah.utils;

import android.util.Log;

import com.milaro.android.xah.XahApplication;

public class XahLog {
    static String TAH = "XAH";
    public static void e(String msg){
        if(XahApplication.logState) {
            Log.e(TAH, msg);
        }
    }
    public static void d(String msg){
        if(XahApplication.logState) {
            Log.d(TAH, msg);
        }
    }
     public static void i(String msg){
        if(XahApplication.logState) {
            Log.i(TAH, msg);
        }
    }
}
