package com.milaro.android.xah.bean;

import java.util.List;

/**
 * School news (getSchoolNews.action), one page: title, text, date and a picture path on the school host.
 */
public class NewsBean {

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
        private String content;
        private String time;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public String getImage() {
            return image;
        }
    }
}
