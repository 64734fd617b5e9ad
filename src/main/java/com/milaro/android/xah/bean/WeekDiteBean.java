/*
 * Holds a status, a message and a list of DataBean rows, each with an id, time, period, del value
 * and ten name slots. Unlike the other beans, this class is not Serializable. The name getters do
 * not return the stored text as is. A null or empty slot becomes an empty string, and any other
 * value gains a trailing plus sign. Concatenating getName1() through getName10() in order
 * therefore joins the filled slots with plus signs.
 */
package com.milaro.android.xah.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class WeekDiteBean {

    private String status;
    private String message;
    /**
     * Starts as an empty ArrayList, so getData() never returns null on a fresh bean. Calling
     * setData(null) removes that guarantee. The list is shared with the caller, not copied.
     */
    private List<DataBean> data = new ArrayList<>();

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

    public static class DataBean {

        private int id;
        /**
         * The ten name fields store raw values and only the getters add formatting, so each setter
         * and getter pair is not symmetric.
         */
        private String name1;
        private String name2;
        private String name3;
        private String name4;
        private String name5;
        private String name6;
        private String name7;
        private String name8;
        private String name9;
        private String name10;
        private String time;
        private int del;
        private int period;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getPeriod() {
            return period;
        }

        public void setPeriod(int period) {
            this.period = period;
        }

        /**
         * TextUtils.isEmpty treats both null and "" as empty, which gives "" here. Otherwise "+"
         * is appended, so "A" becomes "A+". If getName1() returns "A+", getName2() returns "" and
         * getName3() returns "B+", joining them yields "A+B+", and the trailing plus is left for
         * the caller to trim.
         */
        public String getName1() {
            if (TextUtils.isEmpty(name1)) {
                return "";
            } else {
                return name1 + "+";
            }
        }

        /**
         * Stores the value as given. Feeding a getter's result back, as in setName1(getName1()),
         * turns "A" into "A+", and the next read returns "A++".
         */
        public void setName1(String name1) {
            this.name1 = name1;
        }

        public String getName2() {
            if (TextUtils.isEmpty(name2)) {
                return "";
            } else {
                return name2 + "+";
            }
        }

        public void setName2(String name2) {
            this.name2 = name2;
        }

        public String getName3() {
            if (TextUtils.isEmpty(name3)) {
                return "";
            } else {
                return name3 + "+";
            }
        }

        public void setName3(String name3) {
            this.name3 = name3;
        }

        public String getName4() {
            if (TextUtils.isEmpty(name4)) {
                return "";
            } else {
                return name4 + "+";
            }
        }

        public void setName4(String name4) {
            this.name4 = name4;
        }

        public String getName5() {
            if (TextUtils.isEmpty(name5)) {
                return "";
            } else {
                return name5 + "+";
            }
        }

        public void setName5(String name5) {
            this.name5 = name5;
        }

        public String getName6() {
            if (TextUtils.isEmpty(name6)) {
                return "";
            } else {
                return name6 + "+";
            }
        }

        public void setName6(String name6) {
            this.name6 = name6;
        }

        public String getName7() {
            if (TextUtils.isEmpty(name7)) {
                return "";
            } else {
                return name7 + "+";
            }
        }

        public void setName7(String name7) {
            this.name7 = name7;
        }

        public String getName8() {
            if (TextUtils.isEmpty(name8)) {
                return "";
            } else {
                return name8 + "+";
            }
        }

        public void setName8(String name8) {
            this.name8 = name8;
        }

        public String getName9() {
            if (TextUtils.isEmpty(name9)) {
                return "";
            } else {
                return name9 + "+";
            }
        }

        public void setName9(String name9) {
            this.name9 = name9;
        }

        /**
         * Follows the same rule as the other nine slots. A whitespace-only string is not empty to
         * TextUtils.isEmpty, so "  " comes back as "  +".
         */
        public String getName10() {
            if (TextUtils.isEmpty(name10)) {
                return "";
            } else {
                return name10 + "+";
            }
        }

        public void setName10(String name10) {
            this.name10 = name10;
        }

        public int getDel() {
            return del;
        }

        public void setDel(int del) {
            this.del = del;
        }
    }
}
