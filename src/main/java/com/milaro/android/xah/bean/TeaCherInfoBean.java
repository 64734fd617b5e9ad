/*
 * Holds a status string, a message string, a nested DataBean record and a list of
 * ClassDyInfoBean.DataBean entries, with plain get/set pairs and no logic of its own. Nothing is
 * validated or defaulted. Each reference field is null until its setter runs. Getters return the
 * stored reference itself, so changes made through a returned list show up in this object. Both
 * the outer class and DataBean implement Serializable, so serializing an instance writes the whole
 * graph, including the list and any Object-typed values.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TeaCherInfoBean implements Serializable {

    private DataBean data;
    private String status;
    private String message;
    /**
     * The element type belongs to another bean class. Java serialization of this object also
     * serializes every non-null element, so each must be serializable or writing throws
     * NotSerializableException.
     */
    private ArrayList<ClassDyInfoBean.DataBean> headmaster;
    public ArrayList<ClassDyInfoBean.DataBean> getHeadmaster() {
        return headmaster;
    }

    public void setHeadmaster(ArrayList<ClassDyInfoBean.DataBean> headmaster) {
        this.headmaster = headmaster;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Flat record of school and teacher fields. Primitive int fields read 0 when never set, while
     * String, Object and Integer fields read null. A caller therefore cannot tell an unset int
     * from a real 0.
     */
    public static class DataBean implements Serializable{
            private String schoolImageIp;
            private String schoolIp;
        private int del;
        private int id;
        private int issend;
        private String schoolname;
        private String schoolid;
        private String teacherid;
        private String tdepartment_name;
        /**
         * Typed Object, as is tsubject_name, so any value can be stored here. Readers must check
         * the runtime type before casting. A non-serializable value makes serialization of the
         * enclosing bean fail.
         */
        private Object tclass_name;
        private Object tsubject_name;
        private String tgrade_name;

        public String getSchoolImageIp() {
            return schoolImageIp;
        }

        public void setSchoolImageIp(String schoolImageIp) {
            this.schoolImageIp = schoolImageIp;
        }

        public String getSchoolIp() {
            return schoolIp;
        }

        public void setSchoolIp(String schoolIp) {
            this.schoolIp = schoolIp;
        }

        /**
         * Returns an Integer that is null until set. Unboxing it into an int on a fresh bean, as
         * in int id = getTclass_id(), throws NullPointerException.
         */
        public Integer getTclass_id() {
            return tclass_id;
        }

        public void setTclass_id(Integer tclass_id) {
            this.tclass_id = tclass_id;
        }

        /**
         * Declared below the accessors that use it, which Java allows because a field's position
         * in the class body does not affect access from methods. Like gradeId, it is boxed, so
         * null stays distinct from 0.
         */
        private Integer tclass_id;
        private Integer gradeId;

        public Integer getGradeId() {
            return gradeId;
        }

        public void setGradeId(Integer gradeId) {
            this.gradeId = gradeId;
        }

        public String getTgrade_name() {
            return tgrade_name;
        }

        public void setTgrade_name(String tgrade_name) {
            this.tgrade_name = tgrade_name;
        }

        /**
         * teacher_id and teacherid are separate fields with their own accessors, so setting one
         * leaves the other unchanged.
         */
        private String teacher_id;
        private String teacher_name;
        private String teacher_phone;
        /**
         * Plain int, so an unset gender reads 0. The code gives no meaning to particular values.
         */
        private int teacher_gender;
        /**
         * subject_id and class_id are Object rather than a numeric type. Their getters return
         * whatever was stored, for example an Integer, a String or null, so compare and cast
         * accordingly.
         */
        private Object subject_id;
        private Object class_id;
        private String image;
        private String idcard;
        private String ptitle;
        private String post;
        private int department_id;
        private String cardno;
        private String political;
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTeacher_id() {
            return teacher_id;
        }

        public void setTeacher_id(String teacher_id) {
            this.teacher_id = teacher_id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public void setTeacher_name(String teacher_name) {
            this.teacher_name = teacher_name;
        }

        public String getTeacher_phone() {
            return teacher_phone;
        }

        public void setTeacher_phone(String teacher_phone) {
            this.teacher_phone = teacher_phone;
        }

        public int getTeacher_gender() {
            return teacher_gender;
        }

        public void setTeacher_gender(int teacher_gender) {
            this.teacher_gender = teacher_gender;
        }

        public Object getSubject_id() {
            return subject_id;
        }

        public void setSubject_id(Object subject_id) {
            this.subject_id = subject_id;
        }

        public Object getClass_id() {
            return class_id;
        }

        public void setClass_id(Object class_id) {
            this.class_id = class_id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        public String getPtitle() {
            return ptitle;
        }

        public void setPtitle(String ptitle) {
            this.ptitle = ptitle;
        }

        public String getPost() {
            return post;
        }

        public void setPost(String post) {
            this.post = post;
        }

        public int getDepartment_id() {
            return department_id;
        }

        public void setDepartment_id(int department_id) {
            this.department_id = department_id;
        }

        public String getCardno() {
            return cardno;
        }

        public void setCardno(String cardno) {
            this.cardno = cardno;
        }

        public String getPolitical() {
            return political;
        }

        public void setPolitical(String political) {
            this.political = political;
        }

        /**
         * issend and del are plain ints passed through unchanged. No range is enforced, so any int
         * is accepted, including negatives.
         */
        public int getIssend() {
            return issend;
        }

        public void setIssend(int issend) {
            this.issend = issend;
        }

        public int getDel() {
            return del;
        }

        public void setDel(int del) {
            this.del = del;
        }


        public String getSchoolname() {
            return schoolname;
        }

        public void setSchoolname(String schoolname) {
            this.schoolname = schoolname;
        }


        public String getSchoolid() {
            return schoolid;
        }

        public void setSchoolid(String schoolid) {
            this.schoolid = schoolid;
        }

        public String getTeacherid() {
            return teacherid;
        }

        public void setTeacherid(String teacherid) {
            this.teacherid = teacherid;
        }
        public String getTdepartment_name() {
            return tdepartment_name;
        }

        public void setTdepartment_name(String tdepartment_name) {
            this.tdepartment_name = tdepartment_name;
        }


        public Object getTclass_name() {
            return tclass_name;
        }

        public void setTclass_name(Object tclass_name) {
            this.tclass_name = tclass_name;
        }

        public Object getTsubject_name() {
            return tsubject_name;
        }

        public void setTsubject_name(Object tsubject_name) {
            this.tsubject_name = tsubject_name;
        }
    }
}
