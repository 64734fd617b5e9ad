package com.milaro.android.xah.bean;

/**
 * An entrusted pickup as the parent submits it (sent as JSON): the entrusted person, the pickup
 * time, the parent's phone, the photo (Base64), and the child with its school and grade/class.
 */
public class EntrusPushBean {
    String name, sex, phone, licensePlate, pickUpTime, parentPhone, image,
            school_id, schoolname, student_id, stu_name, grade, idCard;

    public EntrusPushBean(String name, String sex, String phone, String licensePlate, String pickUpTime, String parentPhone,
                          String image, String school_id, String schoolname, String student_id, String stu_name,
                          String grade, String idCard) {
        this.name = name;
        this.sex = sex;
        this.phone = phone;
        this.licensePlate = licensePlate;
        this.pickUpTime = pickUpTime;
        this.parentPhone = parentPhone;
        this.image = image;
        this.school_id = school_id;
        this.schoolname = schoolname;
        this.student_id = student_id;
        this.stu_name = stu_name;
        this.grade = grade;
        this.idCard = idCard;
    }
}
