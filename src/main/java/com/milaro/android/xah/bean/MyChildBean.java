/*
 * Holds the user-property reply as status, message and a list of member records. Every field of
 * the outer class and of DataBean has both a getter and a setter, so records can be built or
 * edited in the app as well as parsed from the reply. Callers tell a child from a teacher record
 * by memberType, and build the school address from ip and port.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of GetUserProperty.action: the signed-in user's member records (children and teacher records).
 */
public class MyChildBean implements Serializable {

    /**
     * status is a String, so a success check compares text, such as the "200000" the other replies
     * use, rather than a number.
     */
    private String status;
    private String message;
    /**
     * data has no default and stays null when the reply lacks it, so check it before iterating.
     */
    private List<DataBean> data;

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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One member record of the user: memberType 1 = a child (memberId = the student's id), 2 = the user's
     * teacher record (memberId = the teacher's id); typeId = the school id. The school is reached at
     * ip + ":" + port + "/xah"; schoolIp and schoolImageIp give the same addresses whole. headmaster is 1
     * for a teacher who is 班主任 of a class (sclassid). Serializable: the lists go through a Bundle.
     */
    public static class DataBean implements Serializable {

        private int id;
        /**
         * memberType is an int that defaults to 0, so a record whose reply lacks it matches
         * neither 1 nor 2.
         */
        private int memberType;
        /**
         * typeId and memberId are Strings even though they hold ids, so compare them as text, not
         * as numbers.
         */
        private String typeId;
        private String memberId;
        /**
         * ip and port are separate strings. Joining them as the class comment describes, "host"
         * and "8080" give "host:8080/xah".
         */
        private String ip;
        private String port;
        private String schoolIp;
        private String schoolImageIp;
        private String schoolname;
        private String sclassid;
        /**
         * headmaster is an int flag, not a boolean. Any value other than 1, including the default
         * 0 when the key is absent, fails the class-head test.
         */
        private int headmaster;
        private String imageUrl;
        /**
         * permissions and relation are kept as raw strings, and nothing here parses them.
         */
        private String permissions;
        private String relation;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getMemberId() {
            return memberId;
        }

        public void setMemberId(String memberId) {
            this.memberId = memberId;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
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

        public String getSchoolname() {
            return schoolname;
        }

        public void setSchoolname(String schoolname) {
            this.schoolname = schoolname;
        }

        public String getSclassid() {
            return sclassid;
        }

        public void setSclassid(String sclassid) {
            this.sclassid = sclassid;
        }

        public int getHeadmaster() {
            return headmaster;
        }

        public void setHeadmaster(int headmaster) {
            this.headmaster = headmaster;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getPermissions() {
            return permissions;
        }

        public void setPermissions(String permissions) {
            this.permissions = permissions;
        }

        public String getRelation() {
            return relation;
        }

        public void setRelation(String relation) {
            this.relation = relation;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
