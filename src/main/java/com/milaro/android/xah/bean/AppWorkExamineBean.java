/*
 * Holds one page of work applications with its page number and total count; each entry carries an
 * id, a type label, an apply time and a status code.
 */
package com.milaro.android.xah.bean;

import java.util.List;

/**
 * One page of work applications (mine, or those I approve). approval_status: "000" approved,
 * "001" pending, "002" rejected.
 */
public class AppWorkExamineBean {

    private String status;
    private int pageNo;
    private int total;
    private List<DataBean> results;

    public String getStatus() {
        return status;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getTotal() {
        return total;
    }

    public List<DataBean> getResults() {
        return results;
    }

    public static class DataBean {
        /**
         * Integer rather than int, so an id that is never set stays null instead of 0.
         */
        private Integer id;
        private String approval_type_text;
        private long apply_time;
        private String approval_status;

        public Integer getId() {
            return id;
        }

        public String getApproval_type_text() {
            return approval_type_text;
        }

        public long getApply_time() {
            return apply_time;
        }

        public String getApproval_status() {
            return approval_status;
        }
    }
}
