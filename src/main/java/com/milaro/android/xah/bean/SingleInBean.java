/*
 * Holds a message, an int status, an int studentnumber and two lists, one of LeaveBean and one of
 * LateBean records, with plain accessors and no logic. Both lists start as empty ArrayList
 * instances, so getLeave() and getLate() return a usable list unless a setter has been given null.
 * LeaveBean and LateBean declare the same seventeen fields with the same types, yet they are
 * separate classes, so a record of one cannot go into the other's list without copying each field.
 * All three classes implement Serializable.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SingleInBean implements Serializable{

    private String message;
    private int status;
    /**
     * Primitive int defaulting to 0; it is stored on its own and is not tied to the size of either
     * list.
     */
    private int studentnumber;
    /**
     * Eager initialization means a bean built with no data still yields empty lists; the setters
     * replace the list reference rather than copying into it, so the caller's list becomes the
     * bean's own.
     */
    private List<LeaveBean> leave = new ArrayList<>();
    private List<LateBean> late = new ArrayList<>();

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

    public int getStudentnumber() {
        return studentnumber;
    }

    public void setStudentnumber(int studentnumber) {
        this.studentnumber = studentnumber;
    }

    /**
     * Returns the live list, so adding to or clearing the result changes this bean.
     */
    public List<LeaveBean> getLeave() {
        return leave;
    }

    public void setLeave(List<LeaveBean> leave) {
        this.leave = leave;
    }

    /**
     * Same live-list behaviour as getLeave(): the returned list is the bean's own.
     */
    public List<LateBean> getLate() {
        return late;
    }

    public void setLate(List<LateBean> late) {
        this.late = late;
    }

    /**
     * Static nested and Serializable, so records can be created without an outer instance and are
     * written along with it.
     */
    public static class LeaveBean implements Serializable {

        private int id;
        private int xkcurriculum_id;
        private int student_id;
        private String date;
        /**
         * Typed Object, so reading it requires a type check and cast; when the bean is serialized,
         * whatever is stored here must itself be serializable.
         */
        private Object time;
        /**
         * Plain int with no range check; any value passed to setBehavior is kept.
         */
        private int behavior;
        private Object classcard_id;
        private int del;
        private String cdstu_name;
        private Object cdclass_name;
        private Object cdct_name;
        private Object cdgrade_name;
        private Object classcount;
        /**
         * These four Object fields are held and returned unchanged; nothing in this class reads or
         * combines them.
         */
        private Object la;
        private Object ab;
        private Object le;
        private Object al;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getXkcurriculum_id() {
            return xkcurriculum_id;
        }

        public void setXkcurriculum_id(int xkcurriculum_id) {
            this.xkcurriculum_id = xkcurriculum_id;
        }

        public int getStudent_id() {
            return student_id;
        }

        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }

        /**
         * Kept as a String; nothing here parses it or checks its format.
         */
        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public Object getTime() {
            return time;
        }

        public void setTime(Object time) {
            this.time = time;
        }

        public int getBehavior() {
            return behavior;
        }

        public void setBehavior(int behavior) {
            this.behavior = behavior;
        }

        public Object getClasscard_id() {
            return classcard_id;
        }

        public void setClasscard_id(Object classcard_id) {
            this.classcard_id = classcard_id;
        }

        public int getDel() {
            return del;
        }

        public void setDel(int del) {
            this.del = del;
        }

        public String getCdstu_name() {
            return cdstu_name;
        }

        public void setCdstu_name(String cdstu_name) {
            this.cdstu_name = cdstu_name;
        }

        public Object getCdclass_name() {
            return cdclass_name;
        }

        public void setCdclass_name(Object cdclass_name) {
            this.cdclass_name = cdclass_name;
        }

        public Object getCdct_name() {
            return cdct_name;
        }

        public void setCdct_name(Object cdct_name) {
            this.cdct_name = cdct_name;
        }

        public Object getCdgrade_name() {
            return cdgrade_name;
        }

        public void setCdgrade_name(Object cdgrade_name) {
            this.cdgrade_name = cdgrade_name;
        }

        public Object getClasscount() {
            return classcount;
        }

        public void setClasscount(Object classcount) {
            this.classcount = classcount;
        }

        public Object getLa() {
            return la;
        }

        public void setLa(Object la) {
            this.la = la;
        }

        public Object getAb() {
            return ab;
        }

        public void setAb(Object ab) {
            this.ab = ab;
        }

        public Object getLe() {
            return le;
        }

        public void setLe(Object le) {
            this.le = le;
        }

        public Object getAl() {
            return al;
        }

        public void setAl(Object al) {
            this.al = al;
        }
    }

    /**
     * Field-for-field the same as LeaveBean; a change to one class's fields does not carry over to
     * the other, so both need matching edits to stay alike.
     */
    public static class LateBean implements Serializable {

        private int id;
        private int xkcurriculum_id;
        private int student_id;
        private String date;
        /**
         * Object-typed like the matching field in LeaveBean, so the same cast and serialization
         * rules apply.
         */
        private Object time;
        private int behavior;
        private Object classcard_id;
        /**
         * Primitive int fields here default to 0, and the String and Object fields to null, until
         * set.
         */
        private int del;
        private String cdstu_name;
        private Object cdclass_name;
        private Object cdct_name;
        private Object cdgrade_name;
        private Object classcount;
        /**
         * Same four Object holders as in LeaveBean, stored and returned unchanged.
         */
        private Object la;
        private Object ab;
        private Object le;
        private Object al;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getXkcurriculum_id() {
            return xkcurriculum_id;
        }

        public void setXkcurriculum_id(int xkcurriculum_id) {
            this.xkcurriculum_id = xkcurriculum_id;
        }

        public int getStudent_id() {
            return student_id;
        }

        public void setStudent_id(int student_id) {
            this.student_id = student_id;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public Object getTime() {
            return time;
        }

        public void setTime(Object time) {
            this.time = time;
        }

        public int getBehavior() {
            return behavior;
        }

        public void setBehavior(int behavior) {
            this.behavior = behavior;
        }

        public Object getClasscard_id() {
            return classcard_id;
        }

        public void setClasscard_id(Object classcard_id) {
            this.classcard_id = classcard_id;
        }

        public int getDel() {
            return del;
        }

        public void setDel(int del) {
            this.del = del;
        }

        public String getCdstu_name() {
            return cdstu_name;
        }

        public void setCdstu_name(String cdstu_name) {
            this.cdstu_name = cdstu_name;
        }

        public Object getCdclass_name() {
            return cdclass_name;
        }

        public void setCdclass_name(Object cdclass_name) {
            this.cdclass_name = cdclass_name;
        }

        public Object getCdct_name() {
            return cdct_name;
        }

        public void setCdct_name(Object cdct_name) {
            this.cdct_name = cdct_name;
        }

        public Object getCdgrade_name() {
            return cdgrade_name;
        }

        public void setCdgrade_name(Object cdgrade_name) {
            this.cdgrade_name = cdgrade_name;
        }

        public Object getClasscount() {
            return classcount;
        }

        public void setClasscount(Object classcount) {
            this.classcount = classcount;
        }

        public Object getLa() {
            return la;
        }

        public void setLa(Object la) {
            this.la = la;
        }

        public Object getAb() {
            return ab;
        }

        public void setAb(Object ab) {
            this.ab = ab;
        }

        public Object getLe() {
            return le;
        }

        public void setLe(Object le) {
            this.le = le;
        }

        public Object getAl() {
            return al;
        }

        public void setAl(Object al) {
            this.al = al;
        }
    }
}
