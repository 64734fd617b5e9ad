/*
 * Maps the feedback reply for one flipped class: data holds one DataBean per message, of which the
 * sender's name, text and time are exposed through getters as Strings.
 */
package com.milaro.android.xah.bean;

import java.util.List;

/**
 * Feedback messages on one flipped class.
 */
public class FillpeedListMessageBean {

    private String status;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String studentid;
        private String name;
        private String content;
        private String time;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
