package com.milaro.android.xah.bean;

import java.util.List;

/**
 * Reply of the teacher's leave list: one page of a class's requests in one state (0 pending,
 * 1 refused, 2 approved).
 */
public class LeaveCheckBean {

    private String status;
    private String message;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** One request, with the fields of a leave record (LeaveTakeBean.DataBean). */
    public static class DataBean extends LeaveTakeBean.DataBean {
    }
}
