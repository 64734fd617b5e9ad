package com.milaro.android.xah.bean;

/**
 * One submitted homework answer, sent as JSON {answer, homeworkid}.
 */
public class JobPushBean {

    private String answer;
    private String homeworkid;

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setHomeworkid(String homeworkid) {
        this.homeworkid = homeworkid;
    }
}
