/*
 * Holds the student reply as status and message strings plus a single DataBean rather than a list.
 * Every field of both classes has a getter and a setter, so the app can fill in fields the reply
 * lacks, such as ip and school_id, and toggle select on shown records. Both classes are
 * Serializable, so a whole record can be put into an Intent or Bundle.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;

/**
 * Reply of getStudent.action: one child's record at the school.
 */
public class StudentBean implements Serializable {

    private String status;
    private String message;
    /**
     * data is one object, not a list. If the reply has none, getData returns null and any field
     * read on it throws a NullPointerException.
     */
    private DataBean data;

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

    /**
     * A child's record at the school. id is the student's number in the school's records (the app's
     * studentId), student_id the student number. The parent tab sets ip ("http://host:port") and school_id
     * itself; imageUrl is a path on that host. select is only the list screens' selection mark.
     */
    public static class DataBean implements Serializable {

        /**
         * id is an int that defaults to 0, while student_id is a String. They are different
         * numbers, so passing one where the other is expected matches the wrong record.
         */
        private int id;
        private String student_id;
        /**
         * stu_name and student_name are separate fields with no link between them. Only the one
         * the reply fills is set and the other stays null, so readers may need to check both.
         */
        private String stu_name;
        private String student_name;
        /**
         * gender is an int, so a missing key gives 0, which cannot be told apart from a sent 0.
         */
        private int gender;
        private String school_id;
        private String schoolname;
        /**
         * sgrade_id is an Integer, unlike id, so a missing grade stays null, and unboxing it into
         * an int throws a NullPointerException.
         */
        private Integer sgrade_id;
        private String sgrade_name;
        /**
         * sclassid is a String, as in MyChildBean.DataBean, so the two can be compared with
         * equals.
         */
        private String sclassid;
        private String sclass_name;
        private String headmaster_name;
        private String cardno;
        private String imageUrl;
        private String ip;
        /**
         * select defaults to false on every new or parsed record. Clearing an earlier selection
         * needs setSelect(false) on each row.
         */
        private boolean select;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getStudent_id() {
            return student_id;
        }

        public void setStudent_id(String student_id) {
            this.student_id = student_id;
        }

        public String getStu_name() {
            return stu_name;
        }

        public void setStu_name(String stu_name) {
            this.stu_name = stu_name;
        }

        public String getStudent_name() {
            return student_name;
        }

        public void setStudent_name(String student_name) {
            this.student_name = student_name;
        }

        public int getGender() {
            return gender;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public String getSchool_id() {
            return school_id;
        }

        public void setSchool_id(String school_id) {
            this.school_id = school_id;
        }

        public String getSchoolname() {
            return schoolname;
        }

        public void setSchoolname(String schoolname) {
            this.schoolname = schoolname;
        }

        public Integer getSgrade_id() {
            return sgrade_id;
        }

        public void setSgrade_id(Integer sgrade_id) {
            this.sgrade_id = sgrade_id;
        }

        public String getSgrade_name() {
            return sgrade_name;
        }

        public void setSgrade_name(String sgrade_name) {
            this.sgrade_name = sgrade_name;
        }

        public String getSclassid() {
            return sclassid;
        }

        public void setSclassid(String sclassid) {
            this.sclassid = sclassid;
        }

        public String getSclass_name() {
            return sclass_name;
        }

        public void setSclass_name(String sclass_name) {
            this.sclass_name = sclass_name;
        }

        public String getHeadmaster_name() {
            return headmaster_name;
        }

        public void setHeadmaster_name(String headmaster_name) {
            this.headmaster_name = headmaster_name;
        }

        public String getCardno() {
            return cardno;
        }

        public void setCardno(String cardno) {
            this.cardno = cardno;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
