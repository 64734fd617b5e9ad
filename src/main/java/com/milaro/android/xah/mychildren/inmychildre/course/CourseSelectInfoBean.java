/*
 * Holds one parsed reply of chosen courses: a status string and a list of rows, each a course
 * number with subject, class and teacher names. The class has getters only.
 */
package com.milaro.android.xah.mychildren.inmychildre.course;

import java.util.List;

/**
 * The student's chosen courses (getSelectionClass.action), one page: course id, subject, class, teacher.
 */
public class CourseSelectInfoBean {

    private String status;
    /**
     * Null until something sets it; getData returns this same list, not a copy.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int coures;
        private String gsubject_name;
        private String gclass_name;
        private String gteacher_name;

        public int getCoures() {
            return coures;
        }

        public String getGsubject_name() {
            return gsubject_name;
        }

        public String getGclass_name() {
            return gclass_name;
        }

        public String getGteacher_name() {
            return gteacher_name;
        }
    }
}
