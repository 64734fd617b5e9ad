/*
 * Immutable pair of an int index and a String title, both fixed by the constructor.
 */
package com.milaro.android.xah.bean;

public class FunctionBean {

    private final int index;
    private final String title;

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public FunctionBean(int index,String title){
        this.index = index;
        this.title = title;
    }



}
