package com.milaro.android.xah.bean;

import java.io.Serializable;

/**
 * 班圈未读消息数（GetUnreadInformation）：status and data, the count as a string.
 */
public class UnReadCircleMsgBean implements Serializable {

    private String status;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
