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

    /** One request: as LeaveTakeBean.DataBean (leavetype 0 事假, 1 病假, 2 其他假). */
    public static class DataBean {
        private int id;
        private String lstu_name;
        private String begindate;
        private String enddate;
        private String leavereason;
        private String leavetype;
        private String state;

        public int getId() {
            return id;
        }

        public String getLstu_name() {
            return lstu_name;
        }

        public String getBegindate() {
            return begindate;
        }

        public String getEnddate() {
            return enddate;
        }

        public String getLeavereason() {
            return leavereason;
        }

        public String getLeavetype() {
            return leavetype;
        }

        public String getState() {
            return state;
        }
    }
}
