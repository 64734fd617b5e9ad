/*
 * Declares an empty subclass of the JPush JPushMessageReceiver, adding no overrides.
 */
package com.milaro.android.xah.third.jpush;

import cn.jpush.android.service.JPushMessageReceiver;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
}
