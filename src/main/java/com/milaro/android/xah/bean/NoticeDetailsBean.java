/*
 * Serializable holder of boxed Integer ids, a String sendee, a Long create_time and a nested
 * NoticeRecordBean, each with a plain getter and setter.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;

public class NoticeDetailsBean implements Serializable{

    private Integer id;
    private Integer notice_id;
    private Integer sendee_id;
    private String sendee;
    /**
     * Boxed Long starts null; unboxing it to long before it is set throws NullPointerException,
     * and no unit is fixed here.
     */
    private Long create_time;
    /**
     * Serializing this bean also writes noticeRecord, so the object held here must be serializable
     * at runtime.
     */
    private NoticeRecordBean noticeRecord;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getNotice_id() {
        return notice_id;
    }

    public void setNotice_id(Integer notice_id) {
        this.notice_id = notice_id;
    }

    public Integer getSendee_id() {
        return sendee_id;
    }

    public void setSendee_id(Integer sendee_id) {
        this.sendee_id = sendee_id;
    }

    public String getSendee() {
        return sendee;
    }

    public void setSendee(String sendee) {
        this.sendee = sendee;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public NoticeRecordBean getNoticeRecord() {
        return noticeRecord;
    }

    public void setNoticeRecord(NoticeRecordBean noticeRecord) {
        this.noticeRecord = noticeRecord;
    }

}
