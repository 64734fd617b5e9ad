package com.milaro.android.xah.bean;

import java.util.List;

/**
 * A page of notices (homework, file notices) as NoticeRecordBean rows.
 */
public class NoticeBean {

    private String status;
    private List<NoticeRecordBean> results;

    public List<NoticeRecordBean> getResults() {
        return results;
    }
}
