/*
 * Maps one page of a class's notice reply: status plus a list with one DataBean per notice, each
 * holding title, text and date as plain Strings read through getters only.
 */
package com.milaro.android.xah.bean;

import java.util.List;

/**
 * A class's notices (getClassNote.action), one page: title, text, date.
 */
public class ClassDyNotifyBean {

    private String status;
    private List<DataBean> data;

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
