/*
 * Maps one page of class-circle posts: data holds a DataBean per post, and each post holds its
 * CommentBean list. Most fields are read-only, but the like count, the user's like state and every
 * comment field have setters, so a shown post can change on the client without another request.
 * All three classes implement Serializable so a post with its comments can be serialized as one
 * object.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 班圈动态列表（GetAllTrends）：status ("200000" on success) and one page of posts, newest first.
 */
public class CircleTakeBean implements Serializable {

    private String status;
    private String message;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One post: trend is its id; photos are file names under Constant.ServerLearningCircle, image the
     * poster's avatar name under Constant.URL_Img_Url_Folder; thumb the number of likes and thumbType
     * whether the current user likes it; creatTime epoch milliseconds.
     */
    public static class DataBean implements Serializable {

        private String trend;
        private String phone;
        private String name;
        private String image;
        private String content;
        /**
         * Unlike comment, this list is not pre-initialized, so getPhotos() returns null when the
         * key is absent; check it before iterating.
         */
        private List<String> photos;
        private long creatTime;
        private int thumb;
        private boolean thumbType;
        /**
         * Starts as an empty ArrayList, so getComment() returns an empty list rather than null
         * unless deserialization replaces it; the same list instance is handed out, so adding to
         * it changes the post.
         */
        private List<CommentBean> comment = new ArrayList<>();

        public String getTrend() {
            return trend;
        }

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getContent() {
            return content;
        }

        public List<String> getPhotos() {
            return photos;
        }

        public long getCreatTime() {
            return creatTime;
        }

        public int getThumb() {
            return thumb;
        }

        /**
         * A post showing thumb 4 with thumbType false reads 5 and true only after both setThumb(5)
         * and setThumbType(true); neither setter updates the other field.
         */
        public void setThumb(int thumb) {
            this.thumb = thumb;
        }

        public boolean isThumbType() {
            return thumbType;
        }

        public void setThumbType(boolean thumbType) {
            this.thumbType = thumbType;
        }

        public List<CommentBean> getComment() {
            return comment;
        }

        /**
         * One comment: phone/name its author, replyPhone/replyName the person it answers (empty for none).
         */
        public static class CommentBean implements Serializable {

            private String content;
            private String phone;
            private String name;
            private String replyPhone;
            private String replyName;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getReplyPhone() {
                return replyPhone;
            }

            public void setReplyPhone(String replyPhone) {
                this.replyPhone = replyPhone;
            }

            public String getReplyName() {
                return replyName;
            }

            public void setReplyName(String replyName) {
                this.replyName = replyName;
            }
        }
    }
}
