package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * A sent file notice as FileSentListAdapter shows it: its text, when and by whom it was made.
 */
public class FileSentBean implements Serializable {

    public static class DataBean implements Serializable {
        private Date createDate;
        private String workDetails;
        private String createName;

        public Date getCreateDate() {
            return createDate;
        }

        public String getWorkDetails() {
            return workDetails;
        }

        public String getCreateName() {
            return createName;
        }
    }
}
