package com.milaro.android.xah.bean;

import java.io.Serializable;

/**
 * Plain reply of a submit call: status ("200000" on success) and message.
 */
public class ResultBean implements Serializable {

    private String status;
    private String message;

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
}
