package com.milaro.android.xah.bean;

/**
 * Reply of the attachment upload (status 200000 on success; data is the stored attachment: its id
 * to send with the form and its server path). The submit calls (work feedback, arranged work,
 * notices) answer with the same shape and only status is read; data is then null.
 */
public class FileUploadResultBean {

    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private Integer id;
        private String attachment_url;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getAttachment_url() {
            return attachment_url;
        }

        public void setAttachment_url(String attachment_url) {
            this.attachment_url = attachment_url;
        }
    }
}
