package com.milaro.android.xah.bean;

import java.util.List;

/** A list of paid orders: what was bought, the order number, total, pay type (1 Alipay, 2 WeChat) and pay time (ms). */
public class OrderInfoBean {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String information;
        private String apliy_id;
        private String total;
        private String payType;
        private long payTime;

        public String getInformation() {
            return information;
        }

        public String getApliy_id() {
            return apliy_id;
        }

        public String getTotal() {
            return total;
        }

        public String getPayType() {
            return payType;
        }

        public long getPayTime() {
            return payTime;
        }
    }
}
