/*
 * Carries a homework reply whose rows pair a question with four option texts and four boolean
 * marks. The marks start false and change only through their setters, so the student's choice is
 * held in the row objects themselves until it is sent back.
 */
package com.milaro.android.xah.bean;

import java.util.List;

/**
 * Multiple-choice homework of one flipped class. The state flags are not sent by the server; they
 * record which option the student picked.
 */
public class JobListBean {

    private String status;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * homeworkid is an int here, but JobPushBean takes it as a String, so it must be converted
         * when an answer is built for submission.
         */
        private int homeworkid;
        private String topic;
        private String answerA;
        private String answerB;
        private String answerC;
        private String answerD;
        /**
         * The four flags are independent booleans. Setting one leaves the others unchanged, so
         * keeping a single option picked is up to the caller.
         */
        private boolean stateA;
        private boolean stateB;
        private boolean stateC;
        private boolean stateD;

        public int getHomeworkid() {
            return homeworkid;
        }

        public String getTopic() {
            return topic;
        }

        public String getAnswerA() {
            return answerA;
        }

        public String getAnswerB() {
            return answerB;
        }

        public String getAnswerC() {
            return answerC;
        }

        public String getAnswerD() {
            return answerD;
        }

        public boolean isStateA() {
            return stateA;
        }

        public void setStateA(boolean stateA) {
            this.stateA = stateA;
        }

        public boolean isStateB() {
            return stateB;
        }

        public void setStateB(boolean stateB) {
            this.stateB = stateB;
        }

        public boolean isStateC() {
            return stateC;
        }

        public void setStateC(boolean stateC) {
            this.stateC = stateC;
        }

        public boolean isStateD() {
            return stateD;
        }

        public void setStateD(boolean stateD) {
            this.stateD = stateD;
        }
    }
}
