package com.milaro.android.xah.bean;

import java.util.List;

/** The logged-in user's rights for a child: one row per paid feature (permissions 1 messages, 2 video). */
public class FunPaymentBean {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int permissions;

        public int getPermissions() {
            return permissions;
        }
    }
}
