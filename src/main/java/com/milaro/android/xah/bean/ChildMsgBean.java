package com.milaro.android.xah.bean;

import java.util.List;

/**
 * A student's messages (getFeedbackstudent.action), oldest first: type 1 from the student, 2 from a parent; text and time.
 */
public class ChildMsgBean {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private int type;
        private String content;
        private String time;

        public int getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
