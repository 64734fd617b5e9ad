package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the attendance detail calls (gate, pickup, dorm and teacher records of one day): status
 * ("200000" on success), message and the day's records.
 */
public class AttendanceSearchBean implements Serializable {

    private String status;
    private String message;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record: the person's name, the time ("yyyy-MM-dd HH:mm:ss", or a label on the rows the
     * totals screen builds) and what happened (入校, 离校, 迟到, 早退, a leave kind...).
     */
    public static class DataBean implements Serializable {
        private int id;
        private String adstu_name;
        private String time;
        private String status;

        public int getId() {
            return id;
        }

        public String getAdstu_name() {
            return adstu_name;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStatus() {
            return status;
        }
    }
}
