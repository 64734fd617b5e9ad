/*
 * Holds one attendance result: a message and status string, a list of grades, a list of classes
 * and nine attendance counts. The counts come in three groups of three, each with a leave, now and
 * not figure, for the school, a grade and a class. The class is a plain Serializable holder, so it
 * can be passed between screens whole, and its members only store and return values, with no
 * checks or derived figures.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.List;

public class AllSchoolAttendanceBean implements Serializable{

    private String message;
    private String status;
    /**
     * The grade and class lists start as null, unlike other beans here, so callers must check them
     * before iterating.
     */
    private List<GradeInfoBean> gradeList; //年级列表
    private List<ClassDyInfoBean.DataBean> classList;//班级列表
    /**
     * The counts are primitive ints, so a missing value reads as 0 and cannot be told apart from a
     * real zero.
     */
    private int leavecout,nowcount,notcount;
    /**
     * The same three figures at the grade level; nothing here keeps them consistent with the
     * school-wide ones.
     */
    private int leavegradecout,nowgradecount,notgradecount;
    /**
     * The same three figures at the class level, again set and read independently of the others.
     */
    private int leaveclasscout,nowclasscount,notclasscount;


    public String getMessage(){
        return message;
    }

    public void setMessage(String message){
        this.message = message;
    }

    public String getStatus(){
        return status;
    }

    public void setStatus(String status){
        this.status = status;
    }

    public List<GradeInfoBean> getGradeList(){
        return gradeList;
    }

    public void setGradeList(List<GradeInfoBean> gradeList){
        this.gradeList = gradeList;
    }

    public List<ClassDyInfoBean.DataBean> getClassList(){
        return classList;
    }

    public void setClassList(List<ClassDyInfoBean.DataBean> classList){
        this.classList = classList;
    }

    public int getLeavecout(){
        return leavecout;
    }

    public void setLeavecout(int leavecout){
        this.leavecout = leavecout;
    }

    public int getNowcount(){
        return nowcount;
    }

    public void setNowcount(int nowcount){
        this.nowcount = nowcount;
    }

    public int getNotcount(){
        return notcount;
    }

    public void setNotcount(int notcount){
        this.notcount = notcount;
    }

    public int getLeavegradecout(){
        return leavegradecout;
    }

    public void setLeavegradecout(int leavegradecout){
        this.leavegradecout = leavegradecout;
    }

    public int getNowgradecount(){
        return nowgradecount;
    }

    public void setNowgradecount(int nowgradecount){
        this.nowgradecount = nowgradecount;
    }

    public int getNotgradecount(){
        return notgradecount;
    }

    public void setNotgradecount(int notgradecount){
        this.notgradecount = notgradecount;
    }

    public int getLeaveclasscout(){
        return leaveclasscout;
    }

    public void setLeaveclasscout(int leaveclasscout){
        this.leaveclasscout = leaveclasscout;
    }

    public int getNowclasscount(){
        return nowclasscount;
    }

    public void setNowclasscount(int nowclasscount){
        this.nowclasscount = nowclasscount;
    }

    public int getNotclasscount(){
        return notclasscount;
    }

    public void setNotclasscount(int notclasscount){
        this.notclasscount = notclasscount;
    }
}
