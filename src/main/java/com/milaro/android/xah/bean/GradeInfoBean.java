package com.milaro.android.xah.bean;

import java.io.Serializable;

/**
 * A grade of the school, in the school and grade attendance replies.
 */
public class GradeInfoBean implements Serializable {

    private Integer id;
    private String grade_name;

    public Integer getId() {
        return id;
    }

    public String getGrade_name() {
        return grade_name;
    }
}
