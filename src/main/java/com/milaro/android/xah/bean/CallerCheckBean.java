/*
 * Holds the reply for one visitor booking: a status, a message and a single DataBean rather than a
 * list. Every field is private with a getter and has no setter or filling constructor, so values
 * come only from whatever deserializes the reply. All of them, times included, stay raw strings.
 */
package com.milaro.android.xah.bean;

/**
 * One visitor booking as GetAuditRecord (Type 1) answers it. Retinue and licensePlate are
 * comma-separated lists; image is a file name under /AppointmentHA/.
 */
public class CallerCheckBean {
    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String memberPhone;
        private String name;
        private String sex;
        private String phone;
        private String idCard;
        private String workUnit;
        private String visitCause;
        private String appointmentTime;
        private String belongings;
        private String startTime;
        /**
         * startTime and deadLine are unparsed strings, so any comparison of the visiting window
         * has to parse them first.
         */
        private String deadLine;
        private String floor;
        private String schoolId;
        /**
         * To get each companion the value is split on commas. A value without commas is a single
         * entry, and null has to be checked first because nothing gives it a default.
         */
        private String retinue;
        private String licensePlate;
        private String image;

        public String getMemberPhone() {
            return memberPhone;
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdCard() {
            return idCard;
        }

        public String getWorkUnit() {
            return workUnit;
        }

        public String getVisitCause() {
            return visitCause;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public String getBelongings() {
            return belongings;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getDeadLine() {
            return deadLine;
        }

        public String getFloor() {
            return floor;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public String getRetinue() {
            return retinue;
        }

        public String getLicensePlate() {
            return licensePlate;
        }

        public String getImage() {
            return image;
        }
    }
}
