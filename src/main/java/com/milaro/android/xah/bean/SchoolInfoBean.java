/*
 * One DataBean type serves both reply shapes, so each row has every field but only the ones its
 * reply sends are set, and the rest keep null or 0. Unlike data, dataList starts as an empty list,
 * so reading it after a school reply gives size 0 unless setDataList or the reply replaces it.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * School replies. getSchool.action fills data with one school (name, photo path, HTML
 * introduction); the visitor lookup fills dataList with the campuses the visited phone belongs to
 * (id, name) and the visited teacher's name. Serializable: it is passed to SchoolDesActivity.
 */
public class SchoolInfoBean implements Serializable {

    private String status;
    private String message;
    /**
     * data has no default, so it is null when the reply carries only dataList, as the visitor
     * lookup does.
     */
    private DataBean data;
    /**
     * Starts as an empty ArrayList, so a reply without this key yields size 0 instead of a null
     * list.
     */
    private List<DataBean> dataList = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public List<DataBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<DataBean> dataList) {
        this.dataList = dataList;
    }

    public static class DataBean implements Serializable {
        /**
         * id is an int. When the key is absent, as in a getSchool.action row, it reads 0, which
         * cannot be told apart from a real 0.
         */
        private int id;
        private String name;
        private String teacherName;
        private String school_name;
        private String school_photo;
        /**
         * school_introduce holds the HTML as a plain string, and it is not parsed or escaped here.
         */
        private String school_introduce;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getSchool_name() {
            return school_name;
        }

        public void setSchool_name(String school_name) {
            this.school_name = school_name;
        }

        public String getSchool_photo() {
            return school_photo;
        }

        public void setSchool_photo(String school_photo) {
            this.school_photo = school_photo;
        }

        public String getSchool_introduce() {
            return school_introduce;
        }

        public void setSchool_introduce(String school_introduce) {
            this.school_introduce = school_introduce;
        }
    }
}
