/*
 * Holds a message, an int status and a list of nested DataBean records, each a flat set of fields
 * with a getter and setter apiece and no other logic. Both the outer class and DataBean implement
 * Serializable, so a whole instance, list and records included, can be written through Java
 * serialization. Nothing validates or copies: setters store the reference they are given and
 * getters return that same reference, so changes made through a returned list or record show up in
 * the bean.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.List;

public class FlipClassBean implements Serializable {

    private String message;
    /**
     * Primitive int, so it reads 0 until set; a zero here cannot be told apart from a status that
     * was never filled in.
     */
    private int status;
    /**
     * Starts null, so callers iterating getData() need a null check unless setData has run with a
     * non-null list.
     */
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested class, so a DataBean can be created without an enclosing FlipClassBean; it
     * serializes on its own as well as inside the list.
     */
    public static class DataBean implements Serializable {

        /**
         * The int fields default to 0 and the String and Object fields to null until their setters
         * run.
         */
        private int id;
        private String title;
        private int syearterm_id;
        private int class_id;
        /**
         * Object-typed fields accept any value, so a reader has to check the runtime type and
         * cast; for serialization to succeed, whatever is stored must itself be Serializable, or
         * ObjectOutputStream.writeObject throws NotSerializableException.
         */
        private Object classroom_id;
        private int weeks;
        private String week;
        private int courdetime_id;
        private String course;
        private Object mainpoints;
        private Object remarks;
        private Object feedback;
        private Object homework;
        private Object schterm;
        private Object schyear;
        private Object term;
        private Object class_name;
        private Object classroom;
        private Object courdetime;
        /**
         * Kept as a String; nothing here parses it or checks its format.
         */
        private String time;
        private String img;
        /**
         * Plain int with no range check; any value the setter receives is kept as is.
         */
        private int del;
        private int teacherId;
        /**
         * Object-typed while teacherId is an int, so the name defaults to null and the id to 0;
         * setting one does not update the other.
         */
        private Object teacherName;
        private String coursetext;
        private Object gradeName;
        private Object starttime;
        private Object endtime;
        /**
         * Separate from classroom_id above: this one is an int defaulting to 0, while classroom_id
         * is an Object defaulting to null, so the two can hold different values and neither is
         * derived from the other.
         */
        private int theclassroomid;

        public int getTheclassroomid() {
            return theclassroomid;
        }

        public void setTheclassroomid(int theclassroomid) {
            this.theclassroomid = theclassroomid;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getSyearterm_id() {
            return syearterm_id;
        }

        public void setSyearterm_id(int syearterm_id) {
            this.syearterm_id = syearterm_id;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public Object getClassroom_id() {
            return classroom_id;
        }

        public void setClassroom_id(Object classroom_id) {
            this.classroom_id = classroom_id;
        }

        public int getWeeks() {
            return weeks;
        }

        public void setWeeks(int weeks) {
            this.weeks = weeks;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public int getCourdetime_id() {
            return courdetime_id;
        }

        public void setCourdetime_id(int courdetime_id) {
            this.courdetime_id = courdetime_id;
        }

        public String getCourse() {
            return course;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public Object getMainpoints() {
            return mainpoints;
        }

        public void setMainpoints(Object mainpoints) {
            this.mainpoints = mainpoints;
        }

        public Object getRemarks() {
            return remarks;
        }

        public void setRemarks(Object remarks) {
            this.remarks = remarks;
        }

        public Object getFeedback() {
            return feedback;
        }

        public void setFeedback(Object feedback) {
            this.feedback = feedback;
        }

        public Object getHomework() {
            return homework;
        }

        public void setHomework(Object homework) {
            this.homework = homework;
        }

        public Object getSchterm() {
            return schterm;
        }

        public void setSchterm(Object schterm) {
            this.schterm = schterm;
        }

        public Object getSchyear() {
            return schyear;
        }

        public void setSchyear(Object schyear) {
            this.schyear = schyear;
        }

        public Object getTerm() {
            return term;
        }

        public void setTerm(Object term) {
            this.term = term;
        }

        public Object getClass_name() {
            return class_name;
        }

        public void setClass_name(Object class_name) {
            this.class_name = class_name;
        }

        public Object getClassroom() {
            return classroom;
        }

        public void setClassroom(Object classroom) {
            this.classroom = classroom;
        }

        public Object getCourdetime() {
            return courdetime;
        }

        public void setCourdetime(Object courdetime) {
            this.courdetime = courdetime;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public int getDel() {
            return del;
        }

        public void setDel(int del) {
            this.del = del;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public Object getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(Object teacherName) {
            this.teacherName = teacherName;
        }

        public String getCoursetext() {
            return coursetext;
        }

        public void setCoursetext(String coursetext) {
            this.coursetext = coursetext;
        }

        public Object getGradeName() {
            return gradeName;
        }

        public void setGradeName(Object gradeName) {
            this.gradeName = gradeName;
        }

        public Object getStarttime() {
            return starttime;
        }

        public void setStarttime(Object starttime) {
            this.starttime = starttime;
        }

        public Object getEndtime() {
            return endtime;
        }

        public void setEndtime(Object endtime) {
            this.endtime = endtime;
        }
    }
}
