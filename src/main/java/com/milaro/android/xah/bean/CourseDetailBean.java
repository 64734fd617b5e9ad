/*
 * Maps the list of classes a course offers: status plus one DataBean per class. The class id is
 * read-only and the display fields have setters, so a row's text can be changed on the client
 * while the id it was built with stays fixed.
 */
package com.milaro.android.xah.bean;

import java.util.List;

/**
 * The classes of one course (setCourseSelection.action, for a course whose class is not chosen yet): class id, subject, class, room, teacher.
 */
public class CourseDetailBean {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int, so a reply without the key yields 0, which cannot be told apart from a real id
         * of 0.
         */
        private int id;
        private String subject_name;
        private String className;
        private String classroomName;
        private String teacher_name;

        public int getId() {
            return id;
        }

        public String getSubject_name() {
            return subject_name;
        }

        public void setSubject_name(String subject_name) {
            this.subject_name = subject_name;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getClassroomName() {
            return classroomName;
        }

        public void setClassroomName(String classroomName) {
            this.classroomName = classroomName;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }
    }
}
