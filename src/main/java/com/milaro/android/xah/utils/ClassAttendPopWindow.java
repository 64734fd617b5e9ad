/*
 * A PopupWindow subclass that only forwards the Context to its superclass.
 */
package com.milaro.android.xah.utils;

import android.content.Context;
import android.widget.PopupWindow;

public class ClassAttendPopWindow extends PopupWindow {
    public ClassAttendPopWindow(Context context) {
        super(context);
    }
}
