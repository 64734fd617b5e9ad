package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the works assigned to a teacher (one row per recipient, keyed by feedbackId), and the
 * parents' homework pages (notice_id with its noticeRecord).
 */
public class TodayWorksBean implements Serializable {

    private String status;
    private List<DataBean> results;

    public List<DataBean> getResults() {
        return results;
    }

    /**
     * One assigned work: feedbackId (the recipient's row), sender, createTime (epoch ms), content and
     * the work's attachmentList; feedback is null until the recipient answered, with its own
     * sendeeAttachList. A homework row carries notice_id and noticeRecord instead.
     */
    public static class DataBean implements Serializable {
        private Integer feedbackId;
        private String sender;
        private Long createTime;
        private String content;
        private String feedback;
        private List<AttachmentBean> attachmentList;
        private List<AttachmentBean> sendeeAttachList;
        private int notice_id;
        private NoticeRecordBean noticeRecord;

        public Integer getFeedbackId() {
            return feedbackId;
        }

        public String getSender() {
            return sender;
        }

        public Long getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public String getFeedback() {
            return feedback;
        }

        public List<AttachmentBean> getAttachmentList() {
            return attachmentList;
        }

        public List<AttachmentBean> getSendeeAttachList() {
            return sendeeAttachList;
        }

        public int getNotice_id() {
            return notice_id;
        }

        public NoticeRecordBean getNoticeRecord() {
            return noticeRecord;
        }
    }
}
