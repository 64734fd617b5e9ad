package com.milaro.android.xah.bean;

/**
 * One entrusted pickup (or guest reception) as GetAuditRecord (Type 2) answers it: the entrusted
 * person, the pickup and validity times, the child and its grade; image is a file name under
 * /EntrustmentHA/.
 */
public class EntrustCheckBean {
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
        private String name;
        private String sex;
        private String phone;
        private String licensePlate;
        private String pickUpTime;
        private String startTime;
        private String deadLine;
        private String student;
        private String grade;
        private String image;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getLicensePlate() {
            return licensePlate;
        }

        public String getPickUpTime() {
            return pickUpTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getDeadLine() {
            return deadLine;
        }

        public String getStudent() {
            return student;
        }

        public String getGrade() {
            return grade;
        }

        public String getImage() {
            return image;
        }
    }
}
