package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Weekly comments: a page of comments (results), or the students a headmaster may comment on
 * (data).
 */
public class WeekCommentBean implements Serializable {

    private int status;
    private String message;
    private List<DataBean> results;
    private List<StudentBean.DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getResults() {
        return results;
    }

    public List<StudentBean.DataBean> getData() {
        return data;
    }

    /**
     * One comment: the teacher's text on a student, and the parent's reply (empty until replied).
     * Times are epoch ms.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String teacher_name;
        private Long create_time;
        private String content;
        private String student_name;
        private String reply;
        private Long reply_time;

        public int getId() {
            return id;
        }

        public String getTeacher_name() {
            return teacher_name;
        }

        public Long getCreate_time() {
            return create_time;
        }

        public String getContent() {
            return content;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getReply() {
            return reply;
        }

        public Long getReply_time() {
            return reply_time;
        }
    }
}
