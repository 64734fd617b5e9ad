/*
 * Holds a status string and a list of transcript entries. Every field is read-only from outside
 * except resultsId, which callers may overwrite through its setter.
 */
package com.milaro.android.xah.bean;

import java.util.List;

/**
 * A student's transcripts (getTranscript_id.action), one page: id, grade id, results id, exam name, date.
 */
public class AchievementBean {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * A numeric id, unlike the string grade and results ids beside it.
         */
        private int id;
        private String tgradeid;
        private String resultsId;
        private String resultsName;
        private String time;

        public int getId() {
            return id;
        }

        public String getTgradeid() {
            return tgradeid;
        }

        public String getResultsId() {
            return resultsId;
        }

        public void setResultsId(String resultsId) {
            this.resultsId = resultsId;
        }

        public String getResultsName() {
            return resultsName;
        }

        public String getTime() {
            return time;
        }
    }
}
