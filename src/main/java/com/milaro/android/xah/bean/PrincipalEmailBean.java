package com.milaro.android.xah.bean;

import java.util.List;

/**
 * Letters to the principal, one page of them, or the status of a send or a reply. pageNo is -1
 * when the asking teacher is not the principal.
 */
public class PrincipalEmailBean {

    private String status;
    private String message;
    private int pageNo;
    private List<DataBean> results;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public int getPageNo() {
        return pageNo;
    }

    public List<DataBean> getResults() {
        return results;
    }

    public static class DataBean {
        private Integer id;
        private int is_reply;
        private String student_name;
        private String problem;
        private long create_time;
        private String reply;
        private String teacher_name;

        public Integer getId() {
            return id;
        }

        public int getIs_reply() {
            return is_reply;
        }

        public String getStudent_name() {
            return student_name;
        }

        public String getProblem() {
            return problem;
        }

        public long getCreate_time() {
            return create_time;
        }

        public String getReply() {
            return reply;
        }

        public String getTeacher_name() {
            return teacher_name;
        }
    }
}
