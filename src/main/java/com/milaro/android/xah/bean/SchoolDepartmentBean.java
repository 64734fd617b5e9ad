package com.milaro.android.xah.bean;

import java.util.List;

/**
 * A department of the school with its teachers, as the recipient and approver pickers list them.
 */
public class SchoolDepartmentBean {

    private int id;
    private String name;
    private List<TeaCherInfoBean.DataBean> teacherInfos;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TeaCherInfoBean.DataBean> getTeacherInfos() {
        return teacherInfos;
    }
}
