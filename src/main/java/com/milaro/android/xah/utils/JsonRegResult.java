package com.milaro.android.xah.utils;

import java.io.Serializable;

/**
 * Reply of the SMS code, register and password calls: status ("200000" on success, 200011 phone already
 * registered, 200012 wrong code, ...) and message.
 */
public class JsonRegResult implements Serializable {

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
