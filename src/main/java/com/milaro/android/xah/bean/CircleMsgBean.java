package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 班圈未读消息列表（GetNotificationList）：status and the unread messages, newest first.
 */
public class CircleMsgBean implements Serializable {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One message: id (sent back by PushReadInformation), who sent it (name, avatar image), type "1" a like
     * or "2" a comment with its content, the text of the post it concerns, creatTime ms.
     */
    public static class DataBean implements Serializable {

        private String id;
        private String name;
        private String image;
        private String type;
        private String content;
        private String trendContent;
        private long creatTime;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getTrendContent() {
            return trendContent;
        }

        public long getCreatTime() {
            return creatTime;
        }
    }
}
