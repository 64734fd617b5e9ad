/*
 * Carries a status string, a message string and a nested DataBean of version details, all set and
 * read through plain accessors with no checks. Both classes are Serializable, so an instance and
 * its DataBean can be written and read as one object graph.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;

public class VersionInfoBean implements Serializable {

    private DataBean data;
    private String status;
    private String message;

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

    public static class DataBean implements Serializable{

        private String operatingSystem;
        private String teacherVersion;
        private String parentsVersion;
        /**
         * The two version numbers are boxed Integers that stay null until set. teacherVersion and
         * parentsVersion hold separate strings, and nothing keeps a number in step with its
         * string. Comparing versions means choosing one form and null-checking it first.
         */
        private Integer teacherVersionNumber;

        public Integer getTeacherVersionNumber() {
            return teacherVersionNumber;
        }

        public void setTeacherVersionNumber(Integer teacherVersionNumber) {
            this.teacherVersionNumber = teacherVersionNumber;
        }

        public Integer getParentsVersionNumber() {
            return parentsVersionNumber;
        }

        public void setParentsVersionNumber(Integer parentsVersionNumber) {
            this.parentsVersionNumber = parentsVersionNumber;
        }

        /**
         * Declared after its accessors, which is legal because field position in a class body does
         * not affect access from methods.
         */
        private Integer parentsVersionNumber;

        private String updateContent;

        public String getOperatingSystem() {
            return operatingSystem;
        }

        public void setOperatingSystem(String operatingSystem) {
            this.operatingSystem = operatingSystem;
        }

        public String getUpdateContent() {
            return updateContent;
        }

        public void setUpdateContent(String updateContent) {
            this.updateContent = updateContent;
        }

        public String getTeacherVersion() {
            return teacherVersion;
        }

        public void setTeacherVersion(String teacherVersion) {
            this.teacherVersion = teacherVersion;
        }

        public String getParentsVersion() {
            return parentsVersion;
        }

        public void setParentsVersion(String parentsVersion) {
            this.parentsVersion = parentsVersion;
        }
    }
}
