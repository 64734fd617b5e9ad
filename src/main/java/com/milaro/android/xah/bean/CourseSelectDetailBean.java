/*
 * Maps the class already chosen in a course: data is a single object, not a list, and its fields
 * are read-only.
 */
package com.milaro.android.xah.bean;

/**
 * The class chosen in one course (setCourseSelection.action, for a course already chosen): subject, class, room, teacher.
 */
public class CourseSelectDetailBean {

    private String status;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The g-prefixed names differ from CourseDetailBean's keys, so a chosen class would not be
         * filled through CourseDetailBean.DataBean.
         */
        private String gsubject_name;
        private String gclass_name;
        private String gclassroom_name;
        private String gteacher_name;

        public String getGsubject_name() {
            return gsubject_name;
        }

        public String getGclass_name() {
            return gclass_name;
        }

        public String getGclassroom_name() {
            return gclassroom_name;
        }

        public String getGteacher_name() {
            return gteacher_name;
        }
    }
}
