/*
 * Holds the attendance of one class as three lists of students, those attending, those on leave
 * and those absent, plus a message and status. Each list starts empty, so a screen can read sizes
 * and iterate before or without a setter call. The class is Serializable, which also requires the
 * list contents to be serializable when the whole object is written.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClassAttendanceBean implements Serializable{

    private String message;
    private String status;
    /**
     * The three lists use different bean types, so a student on two lists is held as two unrelated
     * objects and nothing here keeps the lists disjoint.
     */
    private List<AttendanceSearchBean.DataBean> attendStundetList=new ArrayList<>();
    private List<LeaveTakeBean.DataBean> leaveStudentList=new ArrayList<>();
    private List<StudentBean.DataBean> notstudentList=new ArrayList<>();

    public List<AttendanceSearchBean.DataBean> getAttendStundetList() {
        return attendStundetList;
    }

    public void setAttendStundetList(List<AttendanceSearchBean.DataBean> attendStundetList) {
        this.attendStundetList = attendStundetList;
    }

    public List<LeaveTakeBean.DataBean> getLeaveStudentList() {
        return leaveStudentList;
    }

    public void setLeaveStudentList(List<LeaveTakeBean.DataBean> leaveStudentList) {
        this.leaveStudentList = leaveStudentList;
    }

    public List<StudentBean.DataBean> getNotstudentList() {
        return notstudentList;
    }

    /**
     * A setter may store null and replace the empty default, after which callers must check before
     * iterating.
     */
    public void setNotstudentList(List<StudentBean.DataBean> notstudentList) {
        this.notstudentList = notstudentList;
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
}
