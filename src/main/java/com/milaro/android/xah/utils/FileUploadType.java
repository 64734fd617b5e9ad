/*
 * String tags naming upload categories: class album, coordination office, homework notice and its
 * feedback.
 */
package com.milaro.android.xah.utils;

public class FileUploadType {
    //班级活动
    public static final String CLASS_ALBUM = "classalbum";
    //协同办公
    public static final String RANG_WORK = "coordinationOffice";
    //notice 图片作业   txt文件作业
    public static final String SCHOOL_PARENT_HOMEWORK_NOTICE="notice";
    //作业的反馈
    public static final String FEEDBACK_WORK = "coordinationOfficefeedback";
}
