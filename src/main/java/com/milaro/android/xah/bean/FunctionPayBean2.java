package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The billing state of a child's family: the packages on offer (data: chargesId, chargesName, member1 the
 * price for the first member, member2 the price of the family package, permissions "1" messages / "2"
 * video), the payments made (appUserProperty: userId and payType = the chargesId paid) and every family
 * member (allappUserProperty), with the school year (xn) they are for.
 */
public class FunctionPayBean2 {

    private String status;
    private String message;
    private String xn;
    private List<PayInfo> data;
    private List<AppUserProperty> appUserProperty;
    private List<AppUserProperty> allappUserProperty;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getXn() {
        return xn;
    }

    public List<PayInfo> getData() {
        return data;
    }

    public List<AppUserProperty> getAppUserProperty() {
        return appUserProperty;
    }

    public List<AppUserProperty> getAllappUserProperty() {
        return allappUserProperty;
    }

    public static class PayInfo {
        private String chargesId;
        private String chargesName;
        private Float member1;
        private Float member2;
        private String permissions;

        public String getChargesId() {
            return chargesId;
        }

        public String getChargesName() {
            return chargesName;
        }

        public Float getMember1() {
            return member1;
        }

        public Float getMember2() {
            return member2;
        }

        public String getPermissions() {
            return permissions;
        }
    }

    /** A family member (position 1 father, 2 mother, null another relative), or one payment of a member. */
    public static class AppUserProperty implements Serializable {
        private String userId;
        private String parentName;
        private Integer position;
        private int permissions;
        private String payType;

        public String getUserId() {
            return userId;
        }

        public String getParentName() {
            return parentName;
        }

        public Integer getPosition() {
            return position;
        }

        public int getPermissions() {
            return permissions;
        }

        public String getPayType() {
            return payType;
        }
    }
}
