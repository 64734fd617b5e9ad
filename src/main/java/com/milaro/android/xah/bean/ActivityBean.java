package com.milaro.android.xah.bean;

import java.util.List;

/**
 * A class's activities (getClassActivity.action), one page: title, when it takes place, text, when it was posted, picture path.
 */
public class ActivityBean {

    private String status;
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String time;
        private String content;
        private String ctime;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getCtime() {
            return ctime;
        }

        public String getImage() {
            return image;
        }
    }
}
