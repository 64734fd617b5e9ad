/*
 * Maps the reply listing answers to a professor meeting: data holds one DataBean per answer and
 * each answer holds its CommentBean list, so a caller walks status, then data, then comment. Every
 * class in the tree implements Serializable, which lets the whole reply be written as one object;
 * if a nested class dropped it, serializing an answer with comments would throw
 * NotSerializableException.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 接见教授的回答列表：status and the answers, each with its comments.
 */
public class CircleMeetProfessorTakeBean implements Serializable {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One answer: photos a file name under Constant.MeetProfessor, image the author's avatar name,
     * creatTime epoch milliseconds.
     */
    public static class DataBean implements Serializable {

        private String name;
        private String phone;
        private String image;
        private String content;
        /**
         * A single String, unlike the List of photos in CircleTakeBean, so an answer carries at
         * most one photo name.
         */
        private String photos;
        /**
         * A long, because epoch milliseconds exceed int range; a missing key leaves 0, the epoch
         * start.
         */
        private long creatTime;
        private List<CommentBean> comment;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getImage() {
            return image;
        }

        public String getContent() {
            return content;
        }

        public String getPhotos() {
            return photos;
        }

        public long getCreatTime() {
            return creatTime;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        public static class CommentBean implements Serializable {

            private String content;
            private String phone;
            private String name;
            private String replyPhone;
            private String replyName;

            public String getContent() {
                return content;
            }

            public String getPhone() {
                return phone;
            }

            public String getName() {
                return name;
            }

            public String getReplyPhone() {
                return replyPhone;
            }

            public String getReplyName() {
                return replyName;
            }
        }
    }
}
