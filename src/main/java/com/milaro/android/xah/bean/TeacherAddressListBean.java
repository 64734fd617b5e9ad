package com.milaro.android.xah.bean;

import java.util.List;

/**
 * One page of the teachers' address book.
 */
public class TeacherAddressListBean {

    private String status;
    private int pageNo;
    private int total;
    private List<TeaCherInfoBean.DataBean> results;

    public String getStatus() {
        return status;
    }

    public int getPageNo() {
        return pageNo;
    }

    public int getTotal() {
        return total;
    }

    public List<TeaCherInfoBean.DataBean> getResults() {
        return results;
    }
}
