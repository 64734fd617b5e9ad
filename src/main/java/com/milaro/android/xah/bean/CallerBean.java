/*
 * Carries one visitor record as sixteen Strings: photo, name, sex, phone, work unit, reason for
 * the visit, appointment, companions, belongings, plate, floor, start and end, a member phone, an
 * id card and a school id. It is built through one constructor that takes every value by position.
 * Setters then change single fields. Unlike the other beans here it is not Serializable, so it
 * cannot be put into an Intent as a Serializable extra.
 */
package com.milaro.android.xah.bean;

public class CallerBean {
    /**
     * The fields have package access, so other classes in this package may read or change them
     * directly and bypass the setters.
     */
    String image, name, sex, phone, workUnit, visitCause, appointmentTime, retinue,
            belongings, licensePlate, floor, startTime, deadLine, memberPhone, idCard,schoolId;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * All sixteen arguments are Strings, so passing two of them in the wrong order still compiles
     * and silently stores the values in the wrong fields; the order must match this list exactly.
     */
    public CallerBean(String image, String name, String sex, String phone, String workUnit, String visitCause, String appointmentTime, String retinue,
                      String belongings, String licensePlate, String floor, String startTime, String deadLine, String memberPhone, String idCard, String schoolId) {
        this.image = image;
        this.name = name;
        this.sex = sex;
        this.phone = phone;
        this.workUnit = workUnit;
        this.visitCause = visitCause;
        this.appointmentTime = appointmentTime;
        this.retinue = retinue;
        this.belongings = belongings;
        this.licensePlate = licensePlate;
        this.floor = floor;
        this.startTime = startTime;
        this.deadLine = deadLine;
        this.memberPhone = memberPhone;
        this.idCard = idCard;
        // schoolId has no getter or setter, so outside this package it can be set only here and
        // never read back.
        this.schoolId = schoolId;
    }

    /**
     * The id card value is returned as stored, with no masking or format check.
     */
    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getWorkUnit() {
        return workUnit;
    }

    public void setWorkUnit(String workUnit) {
        this.workUnit = workUnit;
    }

    public String getVisitCause() {
        return visitCause;
    }

    public void setVisitCause(String visitCause) {
        this.visitCause = visitCause;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getRetinue() {
        return retinue;
    }

    public void setRetinue(String retinue) {
        this.retinue = retinue;
    }

    public String getBelongings() {
        return belongings;
    }

    public void setBelongings(String belongings) {
        this.belongings = belongings;
    }

    public String getLicensePlate() {
        return licensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        this.licensePlate = licensePlate;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getDeadLine() {
        return deadLine;
    }

    public void setDeadLine(String deadLine) {
        this.deadLine = deadLine;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }
}
