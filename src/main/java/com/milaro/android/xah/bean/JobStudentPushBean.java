package com.milaro.android.xah.bean;

import java.util.List;

/**
 * The marked homework: per answer whether it was right, and the right answer.
 */
public class JobStudentPushBean {

    private String status;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int homeworkid;
        private String answer;
        private boolean truefalse;
        private String trueanswers;

        public boolean isTruefalse() {
            return truefalse;
        }

        public String getTrueanswers() {
            return trueanswers;
        }
    }
}
