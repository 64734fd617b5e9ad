package com.milaro.android.xah.bean;

import java.util.List;

/**
 * A page of homework notices for parents: each result is one notice (notice_id) with its noticeRecord
 * (sender, create_time, content, attachments).
 */
public class TodayHomeworkBean {

    private String status;
    private List<DataBean> results;

    public String getStatus() {
        return status;
    }

    public List<DataBean> getResults() {
        return results;
    }

    public static class DataBean {
        private Integer notice_id;
        private NoticeRecordBean noticeRecord;

        public Integer getNotice_id() {
            return notice_id;
        }

        public NoticeRecordBean getNoticeRecord() {
            return noticeRecord;
        }
    }
}
