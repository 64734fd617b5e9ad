package com.milaro.android.xah.bean;

import java.util.List;

/**
 * The audit records of the user (GetAuditRecordList): type 1 visitor booking, 2 entrusted pickup,
 * 6 guest reception; redisId opens the record; applicationTime in epoch milliseconds.
 */
public class CheckListBean {
    private String status;
    private String message;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String redisId;
        private String name;
        private long applicationTime;

        public int getType() {
            return type;
        }

        public String getRedisId() {
            return redisId;
        }

        public String getName() {
            return name;
        }

        public long getApplicationTime() {
            return applicationTime;
        }
    }
}
