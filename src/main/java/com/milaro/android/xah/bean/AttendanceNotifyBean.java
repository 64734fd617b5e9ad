package com.milaro.android.xah.bean;

import com.orm.SugarRecord;

/**
 * An attendance push kept on the device (Sugar table) until the matching day is opened: school,
 * student id, student name, the arrival time (column time) and the picture url.
 */
public class AttendanceNotifyBean extends SugarRecord {

    private String schoolId;
    private String studentId;
    private String student;
    private String time;
    private String url;

    public AttendanceNotifyBean() {
    }

    public AttendanceNotifyBean(String schoolId, String studentId, String student, String time, String url) {
        this.schoolId = schoolId;
        this.studentId = studentId;
        this.student = student;
        this.time = time;
        this.url = url;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudent() {
        return student;
    }

    public String getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }
}
