package com.milaro.android.xah.setting.myphotos;

/**
 * One folder of the picker's folder chooser: its name, its first picture and how many it holds.
 */
public class ImageBean {
    private String fileName;
    private String firstPicPath;
    private int count;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFirstPicPath() {
        return firstPicPath;
    }

    public void setFirstPicPath(String firstPicPath) {
        this.firstPicPath = firstPicPath;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
