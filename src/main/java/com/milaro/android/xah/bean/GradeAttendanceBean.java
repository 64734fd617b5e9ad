/*
 * Groups a message and status with six boxed Integer counters, a list of ClassDyInfoBean.DataBean
 * entries and a GradeInfoBean, all stored and returned by plain accessors with no computation.
 * Three counters carry a grade suffix and three a class suffix, but nothing here relates them or
 * checks that they add up.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.List;

public class GradeAttendanceBean implements Serializable {

    private String message;
    private String status;
    /**
     * Boxed Integer fields start null; assigning one to an int unboxes it and throws
     * NullPointerException when it was never set.
     */
    private Integer leavegradecout;
    private Integer nowgradecount;
    private Integer notgradecount;

    private Integer leaveclasscout;
    private Integer nowclasscount;
    private Integer notclasscount;

    /**
     * Package-private, so classes in the same package can reach both fields without accessors; for
     * the bean to serialize, the list, its elements and the grade object must be serializable too.
     */
    List<ClassDyInfoBean.DataBean> classList;
    GradeInfoBean grade;


    public GradeInfoBean getGrade() {
        return grade;
    }

    public void setGrade(GradeInfoBean grade) {
        this.grade = grade;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public List<ClassDyInfoBean.DataBean> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassDyInfoBean.DataBean> classList) {
        this.classList = classList;
    }

    public Integer getLeavegradecout() {
        return leavegradecout;
    }

    public void setLeavegradecout(Integer leavegradecout) {
        this.leavegradecout = leavegradecout;
    }

    public Integer getNowgradecount() {
        return nowgradecount;
    }

    public void setNowgradecount(Integer nowgradecount) {
        this.nowgradecount = nowgradecount;
    }

    public Integer getNotgradecount() {
        return notgradecount;
    }

    public void setNotgradecount(Integer notgradecount) {
        this.notgradecount = notgradecount;
    }

    public Integer getLeaveclasscout() {
        return leaveclasscout;
    }

    public void setLeaveclasscout(Integer leaveclasscout) {
        this.leaveclasscout = leaveclasscout;
    }

    public Integer getNowclasscount() {
        return nowclasscount;
    }

    public void setNowclasscount(Integer nowclasscount) {
        this.nowclasscount = nowclasscount;
    }

    public Integer getNotclasscount() {
        return notclasscount;
    }

    public void setNotclasscount(Integer notclasscount) {
        this.notclasscount = notclasscount;
    }

}
