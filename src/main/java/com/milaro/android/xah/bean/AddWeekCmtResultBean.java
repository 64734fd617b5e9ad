package com.milaro.android.xah.bean;

/**
 * Reply of the weekly-comment submits (a teacher's comment, a parent's reply): the status only.
 */
public class AddWeekCmtResultBean {

    private int status;
    private String message;

    public int getStatus() {
        return status;
    }
}
