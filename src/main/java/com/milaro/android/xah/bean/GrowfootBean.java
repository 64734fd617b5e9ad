package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A student's growth record: exam results (resultsName, totalScore, scores "语文:95;数学:98", studentName,
 * className) or honours (honorName, honorTime, honorDesc). Rows are Serializable: a result travels to the
 * report screen as an extra.
 */
public class GrowfootBean {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String resultsName;
        private int totalScore;
        private String scores;
        private String studentName;
        private String className;
        private String honorName;
        private String honorTime;
        private String honorDesc;

        public String getResultsName() {
            return resultsName;
        }

        public int getTotalScore() {
            return totalScore;
        }

        public String getScores() {
            return scores;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getClassName() {
            return className;
        }

        public String getHonorName() {
            return honorName;
        }

        public String getHonorTime() {
            return honorTime;
        }

        public String getHonorDesc() {
            return honorDesc;
        }
    }
}
