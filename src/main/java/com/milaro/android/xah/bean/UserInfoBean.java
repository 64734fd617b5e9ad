package com.milaro.android.xah.bean;

import java.io.Serializable;

/**
 * Login reply (LoginByApp.action), parsed with Gson. The user's fields sit at the top level beside status
 * and message. token is new at every login; imageurl is a file name under /UserImages/.
 */
public class UserInfoBean implements Serializable {

    private String status;
    private String message;
    private String token;
    private String userid;
    private String nickname;
    private String imageurl;
    private String memberType;
    private String phone;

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

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getMemberType() {
        return memberType;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
