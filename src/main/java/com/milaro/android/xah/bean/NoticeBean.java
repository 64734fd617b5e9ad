package com.milaro.android.xah.bean;

import java.util.List;

/**
 * A page of notices (homework, file notices) as NoticeRecordBean rows; a page of school notices
 * (getSchoolNote.action) as data rows: title, text, date.
 */
public class NoticeBean {

    private String status;
    private List<NoticeRecordBean> results;
    private List<DataBean> data;

    public List<NoticeRecordBean> getResults() {
        return results;
    }

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
