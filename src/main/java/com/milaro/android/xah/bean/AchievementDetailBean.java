/*
 * Holds a status string and a list of subject/score pairs; the score is kept as a string, so
 * non-numeric marks pass through unchanged.
 */
package com.milaro.android.xah.bean;

import java.util.List;

/**
 * The scores of one transcript (getTranscript.action): subject and score.
 */
public class AchievementDetailBean {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String subject;
        private String score;

        public String getSubject() {
            return subject;
        }

        public String getScore() {
            return score;
        }
    }
}
