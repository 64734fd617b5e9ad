package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the attendance count calls over a date range: the late, early-leave and leave records
 * and the number of attendance records. Travels as a Serializable extra to LateListActivity.
 */
public class AttendanceTotalBean implements Serializable {

    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<AttendanceSearchBean.DataBean> late;
        private List<AttendanceSearchBean.DataBean> leaveearly;
        private List<AttendanceSearchBean.DataBean> leave;
        private int attenddetailsCount;

        public List<AttendanceSearchBean.DataBean> getLate() {
            return late;
        }

        public List<AttendanceSearchBean.DataBean> getLeaveearly() {
            return leaveearly;
        }

        public List<AttendanceSearchBean.DataBean> getLeave() {
            return leave;
        }

        public int getAttenddetailsCount() {
            return attenddetailsCount;
        }
    }
}
