package com.milaro.android.xah.bean;

import java.io.Serializable;

/**
 * One attachment of a notice, work item or feedback: attachment_url is the file path on the file
 * server (a backslash path for uploaded documents) and attachment_type is "image" for pictures,
 * otherwise the document's extension. Serializable because it travels inside Serializable beans.
 */
public class AttachmentBean implements Serializable {

    private String attachment_url;
    private String attachment_type;

    public String getAttachment_url() {
        return attachment_url;
    }

    public void setAttachment_url(String attachment_url) {
        this.attachment_url = attachment_url;
    }

    public String getAttachment_type() {
        return attachment_type;
    }

    public void setAttachment_type(String attachment_type) {
        this.attachment_type = attachment_type;
    }
}
