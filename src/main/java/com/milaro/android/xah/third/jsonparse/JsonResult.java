/*
 * A plain bean holding a reply's status and message strings, with getters and setters; it is
 * Serializable, so it can be put into an Intent or Bundle.
 */
package com.milaro.android.xah.third.jsonparse;

import java.io.Serializable;

/**
 * Reply envelope with status and message.
 */
public class JsonResult implements Serializable {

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
