/*
 * Maps one page of a class's showcase reply: status plus a list where each DataBean is one entry,
 * read only through getters. All DataBean fields are Strings, so time and image come through
 * exactly as the reply sends them, unparsed.
 */
package com.milaro.android.xah.bean;

import java.util.List;

/**
 * A class's showcase entries (getClassMien.action), one page: title, text, date, picture path and label.
 */
public class ClassDyElegantDemeanourBean {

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
        private String name;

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

        public String getName() {
            return name;
        }
    }
}
