package com.milaro.android.xah.third.jsonparse;

import java.io.Serializable;

/**
 * Reply envelope with status and message (read for the logout reply).
 */
public class JsonCamListResult implements Serializable {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }
}
