/*
 * Serializable holder of one int aucId, set by the constructor and changeable through its setter.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;

public class PayFunBean implements Serializable{

    int aucId ;//功能值
    public PayFunBean(int name){
        this.aucId = name;
    }

    public int getAucId() {
        return aucId;
    }

    public void setAucId(int aucId) {
        this.aucId = aucId;
    }
}
