/*
 * Carries one class record, either as the getClass.action reply or as the DataBean rows reused
 * inside teacher replies. Every field has a setter, which lets the client copy teacher and school
 * details onto a row before passing it on. All fields are Strings, numbers or booleans, so both
 * Java serialization and a JSON round trip can carry a row. Callers read status first and then
 * data, which is a single object rather than a list.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;

/**
 * Class information. getClass.action answers with one class in data (grade, class name, class
 * photo). DataBean is also the class row of the teacher replies (TeaCherInfoBean.headmaster,
 * TeachClassInfoBean, attendance beans): id of the class, teacher_headmaster 1 for the head
 * teacher. The teacher/school fields and select are filled on the client when the teacher menu is
 * built and survive a Gson round trip through TeacherOrChildListAdapter.
 */
public class ClassDyInfoBean implements Serializable {

    private String status;
    private String message;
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

    public static class DataBean implements Serializable {
        /**
         * Two identifiers sit side by side: id is an Integer and null when absent, class_id a
         * String; they are separate keys and neither is derived from the other.
         */
        private Integer id;
        private String class_id;
        /**
         * cgrade_name and gradeName are distinct keys, so a row filled from one reply may have
         * only one of them set.
         */
        private String cgrade_name;
        private String gradeName;
        private String class_name;
        private String image;
        /**
         * An Integer that is null when the key is missing, so unboxing it for a comparison such as
         * == 1 throws NullPointerException; test for null first.
         */
        private Integer teacher_headmaster;
        /**
         * Client-side selection mark; false by default, and carried along when the row is
         * serialized.
         */
        private boolean select;
        /**
         * An int, so a row without a teacher reads 0 rather than null.
         */
        private int teacherId;
        private String teacherName;
        private String teacherImage;
        private String phone;
        private String schoolId;
        private String schoolName;
        /**
         * schoolIp and schoolImageIp are separate strings, so the data host and the image host are
         * set independently.
         */
        private String schoolIp;
        private String schoolImageIp;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getCgrade_name() {
            return cgrade_name;
        }

        public void setCgrade_name(String cgrade_name) {
            this.cgrade_name = cgrade_name;
        }

        public String getGradeName() {
            return gradeName;
        }

        public void setGradeName(String gradeName) {
            this.gradeName = gradeName;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public Integer getTeacher_headmaster() {
            return teacher_headmaster;
        }

        /**
         * Takes an int while the field is Integer, so the value is autoboxed and this setter can
         * never restore null.
         */
        public void setTeacher_headmaster(int teacher_headmaster) {
            this.teacher_headmaster = teacher_headmaster;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }

        public int getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(int teacherId) {
            this.teacherId = teacherId;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public void setTeacherName(String teacherName) {
            this.teacherName = teacherName;
        }

        public String getTeacherImage() {
            return teacherImage;
        }

        public void setTeacherImage(String teacherImage) {
            this.teacherImage = teacherImage;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public String getSchoolIp() {
            return schoolIp;
        }

        public void setSchoolIp(String schoolIp) {
            this.schoolIp = schoolIp;
        }

        public String getSchoolImageIp() {
            return schoolImageIp;
        }

        public void setSchoolImageIp(String schoolImageIp) {
            this.schoolImageIp = schoolImageIp;
        }
    }
}
