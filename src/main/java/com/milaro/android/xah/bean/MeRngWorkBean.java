package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of coordination-office records: the works a teacher published, their recipients with their
 * feedback, and the file notices a teacher sent.
 */
public class MeRngWorkBean implements Serializable {

    private String status;
    private List<DataBean> results;

    public List<DataBean> getResults() {
        return results;
    }

    /**
     * One record. As a work or a notice: id, sender, create_time (epoch ms), content. As a recipient
     * row: sendee and is_finished (0 open, 1 done). As a feedback row: sendee, feedback and its
     * attachmentList.
     */
    public static class DataBean implements Serializable {
        private Integer id;
        private String sender;
        private Long create_time;
        private String content;
        private int is_finished;
        private String sendee;
        private String feedback;
        private List<AttachmentBean> attachmentList;

        public Integer getId() {
            return id;
        }

        public String getSender() {
            return sender;
        }

        public Long getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public int getIs_finished() {
            return is_finished;
        }

        public String getSendee() {
            return sendee;
        }

        public String getFeedback() {
            return feedback;
        }

        public List<AttachmentBean> getAttachmentList() {
            return attachmentList;
        }
    }
}
