package com.milaro.android.xah.bean;

/**
 * Reply of a visitor booking (MakeAppointment): status "200000" stored, "200002" the visited person
 * takes no bookings; message otherwise.
 */
public class CallerInputBean {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
