package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of the leave record list (a page of one student's requests, or a class's leave in the
 * class attendance reply).
 */
public class LeaveTakeBean implements Serializable {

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

    /**
     * One leave request. leavetype 0 事假, 1 病假, 2 其他假; state 0 pending, 1 refused, 2 approved
     * (the teacher's tabs check, select and pass).
     */
    public static class DataBean implements Serializable {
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
