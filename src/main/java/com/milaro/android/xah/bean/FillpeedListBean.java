package com.milaro.android.xah.bean;

import java.util.List;

/**
 * Courseware of one flipped class: each entry's type is its file suffix (doc, mp4, png...) and url
 * its path on the school host.
 */
public class FillpeedListBean {

    private String status;
    private String message;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int id;
        private String title;
        private String name;
        private String type;
        private String url;
        private String time;

        public String getTitle() {
            return title;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getTime() {
            return time;
        }
    }
}
