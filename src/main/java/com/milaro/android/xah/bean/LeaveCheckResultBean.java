package com.milaro.android.xah.bean;

/**
 * Reply of a leave approval or refusal: status ("200000" on success), message, and data true when
 * the request was changed.
 */
public class LeaveCheckResultBean {

    private String status;
    private String message;
    private boolean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isData() {
        return data;
    }
}
