/*
 * Carries a message, a String status and a list of DataBean entries, each holding an int id, a
 * name, three float amounts, three matching float discounts and three boolean flags. Every field
 * has a plain getter and setter and no method computes anything; the discounts are stored
 * separately from the amounts and are never applied to them here.
 */
package com.milaro.android.xah.bean;

import java.util.List;

public class FunctionPayBean {

    private String message;
    /**
     * Typed String here, unlike the int status in FlipClassBean and MianPointsBean, so comparisons
     * need equals rather than ==.
     */
    private String status;
    private List<DataBean> data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Not Serializable, unlike FlipClassBean.DataBean, so passing it to
     * ObjectOutputStream.writeObject throws NotSerializableException.
     */
    public static class DataBean {

        private int aucId;
        private String name;
        /**
         * A float keeps about seven significant digits, so a value such as 0.1 is held only
         * approximately; sums or equality tests on these amounts can show small rounding
         * differences.
         */
        private float monthly;
        private float quarterly;
        private float annual;

        private float monthDiscount;
        private float quarDiscount;
        private float annDiscount;

        public float getMonthDiscount() {
            return monthDiscount;
        }

        public void setMonthDiscount(float monthDiscount) {
            this.monthDiscount = monthDiscount;
        }

        public float getQuarDiscount() {
            return quarDiscount;
        }

        public void setQuarDiscount(float quarDiscount) {
            this.quarDiscount = quarDiscount;
        }

        public float getAnnDiscount() {
            return annDiscount;
        }

        public void setAnnDiscount(float annDiscount) {
            this.annDiscount = annDiscount;
        }

        /**
         * Package-private with no initializer, so each flag starts false and, within this package,
         * can be read or written directly without going through the accessors.
         */
        boolean stateM,stateQ,stateY;//月、季、年

        public boolean isStateM() {
            return stateM;
        }

        public void setStateM(boolean stateM) {
            this.stateM = stateM;
        }

        public boolean isStateQ() {
            return stateQ;
        }

        public void setStateQ(boolean stateQ) {
            this.stateQ = stateQ;
        }

        public boolean isStateY() {
            return stateY;
        }

        public void setStateY(boolean stateY) {
            this.stateY = stateY;
        }

        public int getAucId() {
            return aucId;
        }

        public void setAucId(int aucId) {
            this.aucId = aucId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getMonthly() {
            return monthly;
        }

        public void setMonthly(float monthly) {
            this.monthly = monthly;
        }

        public float getQuarterly() {
            return quarterly;
        }

        public void setQuarterly(float quarterly) {
            this.quarterly = quarterly;
        }

        public float getAnnual() {
            return annual;
        }

        public void setAnnual(float annual) {
            this.annual = annual;
        }
    }
}
