package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One homework notice: id, sender (teacher name), create_time in epoch milliseconds, text, the
 * grade and class it went to, and its attachments. Serializable: it is passed as an extra and
 * nested in NoticeDetailsBean. attachmentList is never null after Gson, even when the JSON lacks
 * it.
 */
public class NoticeRecordBean implements Serializable {

    private Integer id;
    private String sender;
    private Long create_time;
    private String content;
    private String gradeName;
    private String class_name;
    private List<AttachmentBean> attachmentList = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public Long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Long create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public List<AttachmentBean> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<AttachmentBean> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
