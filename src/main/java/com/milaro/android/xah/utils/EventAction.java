/*
 * A message object pairing an int event code with an optional payload of type T. The constants
 * give each code its meaning, and handlers such as PhotosPagerActivity.onEventComing take it as
 * their argument.
 */
package com.milaro.android.xah.utils;

public class EventAction<T> {

    public static final int ACTION_LOGIN = 1;//登陆
    public static final int ACTION_USER_LOG_OUT = 2;//退出
    public static final int ACTION_USER_NICK_NAME = 3;//更新名称
    public static final int ACTION_USER_PORTRAIT = 4;//更新头像
    public static final int ACTION_UPDATE_COUNT = 5;//更新会话和联系人消息提示
    public static final int ACTION_REFRESH_CHAT = 6;//聊天界面刷新
    public static final int ACTION_REFRESH_USER_DELETE_BLACK = 7;//删除黑名单
    public static final int ACTION_REGISTER_PIC = 8;//从相册获取头像
    public static final int ACTION_REGISTER_TAKE = 9;//立即拍摄获取头像
    public static final int ACTION_SETTING_PIC = 10;
    public static final int ACTION_SETTING_TAKE = 11;
    public static final int ACTION_FACE_PIC = 12;
    public static final int ACTION_PAY_SUCCES = 13;
    public static final int ACTION_DATE_CHANGE = 14;
    public static final int ACTION_NOTIFY = 15;
    public static final int ACTION_DATE_REFRESH_EASE_USER = 16;
    public static final int ACTION_LOAD_ALL_REFRESH_EASE_USER = 17;
    public static final int ACTION_LOAD__CIRCLEREFRESH=18;
    public static final int ACTION_LOAD__XAHUNREADMSG=19;
    public static final int ACTION_RNGWK_UPLOAD_IMAGE=20;
    public static final int ACTION_TODAY_WORK_FB_UPLOAD_IMG=21;//老师发通知 上传图片的数据更新;
    public static final int ACTION_HMWK_UPLOAD_IMAGE=22;//家校-》群作业》老师端发通知
    public static final int ACTION_FILE_SENT_IMAGE =23;//家校-》群作业》老师端发图片到学生端的文件提交作业
    public static final int ACTION_SCHOOLCAR_UPLOAD_IMAGE = 24;//发布校车



    /**
     * Public and mutable; meant to hold one of the ACTION_ constants, though nothing here checks
     * the value.
     */
    public int eventCode;
    /**
     * Null when built with the single-argument constructor.
     */
    public T data;

    /**
     * Shorthand for events with no payload; it delegates with data set to null.
     */
    public EventAction(int eventCode) {
        this(eventCode, null);
    }

    /**
     * Stores both references as given, with no validation.
     */
    public EventAction(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }

}
