/*
 * Holds a status string and a list of attendance messages. Each entry is Serializable, and its
 * read flag, the only field with a setter, can be changed locally.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Gate attendance messages of a member (GetNotificationList, category 1): message id, read flag, arrival time.
 */
public class AttendanceNotifyUnReadBean {

    private String status;
    private ArrayList<DataBean> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int aid;
        private boolean read;
        private String arrivalTime;

        public int getAid() {
            return aid;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public String getArrivalTime() {
            return arrivalTime;
        }
    }
}
