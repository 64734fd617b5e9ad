package com.milaro.android.xah.bean;

/** An order made at the backend for Alipay: data is the signed order string handed to the Alipay SDK. */
public class PayFunOrderBean {

    private String status;
    private String message;
    private String data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
