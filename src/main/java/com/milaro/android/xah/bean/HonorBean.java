/*
 * Read-only holder for the honours reply: a String status and a list of rows of four strings.
 * There are only getters, so each field is filled only when its name matches its key in the reply.
 */
package com.milaro.android.xah.bean;

import java.util.List;

/**
 * A class's honours (getClassHonor.action), one page: the honour, its date, who won it, picture path.
 */
public class HonorBean {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Every row value is a String, the date included. Any key missing from a row leaves that field
     * null.
     */
    public static class DataBean {
        private String name;
        private String time;
        private String person;
        private String image;

        public String getName() {
            return name;
        }

        public String getTime() {
            return time;
        }

        public String getPerson() {
            return person;
        }

        public String getImage() {
            return image;
        }
    }
}
