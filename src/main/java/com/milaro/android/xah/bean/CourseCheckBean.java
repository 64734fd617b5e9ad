package com.milaro.android.xah.bean;

/**
 * Answer to choosing a class of a course (setCourseSelectionClass.action).
 */
public class CourseCheckBean {

    private String status;

    public String getStatus() {
        return status;
    }
}
