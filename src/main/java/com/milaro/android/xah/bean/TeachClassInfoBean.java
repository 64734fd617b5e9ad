package com.milaro.android.xah.bean;

import java.util.List;

/**
 * Reply of getAllclass.action: the classes a teacher teaches.
 */
public class TeachClassInfoBean {

    private String status;
    private String message;
    private List<ClassDyInfoBean.DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<ClassDyInfoBean.DataBean> getData() {
        return data;
    }
}
