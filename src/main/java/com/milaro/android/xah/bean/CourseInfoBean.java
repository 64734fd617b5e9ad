/*
 * Maps one page of courses open for choosing: status plus one DataBean per course, all fields
 * read-only.
 */
package com.milaro.android.xah.bean;

import java.util.List;

/**
 * Courses open for choosing (getNoSelectionClass.action), one page: id, subject, teacher, the last day to choose (yyyy-MM-dd).
 */
public class CourseInfoBean {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String subject_name;
        private String teacher_name;
        /**
         * Kept as a String; zero-padded yyyy-MM-dd values compare in the same order as the days
         * they name, so compareTo works without parsing.
         */
        private String endtime;

        public int getId() {
            return id;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public String getEndtime() {
            return endtime;
        }
    }
}
