/*
 * Holds a member's school-notice reply. Only the rows are Serializable, and read is the only field
 * with a setter, so a caller can mark a notice as read on the row object after showing it.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * School notices of a member (GetNotificationList, category 3): message id, read flag, title, text, time.
 */
public class SchoolMsgBean {

    private String status;
    /**
     * Declared as ArrayList rather than List, so callers get that concrete type from getData
     * without a cast.
     */
    private ArrayList<DataBean> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * aid is an int, so it reads 0 when the key is absent.
         */
        private int aid;
        private boolean read;
        private String title;
        private String content;
        private String time;

        public int getAid() {
            return aid;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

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
