/*
 * Integer codes for login and app status (1 to 5, and -1) and for home actions (6, 9, 10), plus
 * the string key KEY_HOME_ACTION. Status and action values never overlap.
 */
package com.milaro.android.xah.utils;

public class AppStatusConstant {


    //被踢
    public static final int STATUS_KICK_OUT = 1;
    // 已退出
    public static final int STATUS_LOGOUT = 2;
    // 离线
    public static final int STATUS_OFFLINE = 3;
    // 在线
    public static final int STATUS_ONLINE = 4;
    // 正常
    public static final int STATUS_NORMAL = 5;

    //应用被进程管家强制杀死
    public static final int STATUS_FORCE_KILLED = -1;
    public static final String KEY_HOME_ACTION = "key_home_action";


    public static final int ACTION_BACK_TO_HOME = 6;

    public static final int ACTION_RESTART_APP = 9;

    public static final int ACTION_KICK_OUT = 10;
}
