/*
 * Holds a message, an int status and a single nested DataBean rather than a list, each reached
 * through plain getters and setters with no logic. DataBean repeats most field names of
 * FlipClassBean.DataBean but with different types in places: class_id is Object here and int
 * there, classroom_id is int here and Object there, and mainpoints and homework are String here.
 * Neither class here implements Serializable, so an instance cannot go through Java serialization
 * the way FlipClassBean can.
 */
package com.milaro.android.xah.bean;

public class MianPointsBean {

    private String message;
    private int status;
    /**
     * Null until setData runs; getData() returns the same reference, so edits to the returned
     * DataBean change this bean's content.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested class, so it can be created without an enclosing MianPointsBean.
     */
    public static class DataBean {

        private int id;
        private String title;
        private int syearterm_id;
        /**
         * Object rather than int, so a missing value stays null instead of 0, and reading it needs
         * a type check and cast.
         */
        private Object class_id;
        private int classroom_id;
        private int weeks;
        private String week;
        private int courdetime_id;
        private String course;
        /**
         * String here, so text can be read without the cast that the Object-typed fields need; it
         * is null until set.
         */
        private String mainpoints;
        private Object remarks;
        private Object feedback;
        private String homework;
        /**
         * Object-typed and accepting any value; nothing here converts or validates what is stored.
         */
        private Object schterm;
        private Object schyear;
        private Object term;
        private Object class_name;
        private Object classroom;
        private Object courdetime;
        /**
         * Separate int from classroom_id; both start at 0 and neither setter touches the other.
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

        public Object getClass_id() {
            return class_id;
        }

        public void setClass_id(Object class_id) {
            this.class_id = class_id;
        }

        public int getClassroom_id() {
            return classroom_id;
        }

        public void setClassroom_id(int classroom_id) {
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

        public String getMainpoints() {
            return mainpoints;
        }

        public void setMainpoints(String mainpoints) {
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

        public String getHomework() {
            return homework;
        }

        public void setHomework(String homework) {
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

        /**
         * These accessors use time, img and del, which are declared at the bottom of the class;
         * Java lets methods use a field declared later in the class body, so the order has no
         * effect.
         */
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

        /**
         * Same defaults as the fields above: the two Strings start null and del starts at 0.
         */
        private String time;
        private String img;
        private int del;
    }
}
