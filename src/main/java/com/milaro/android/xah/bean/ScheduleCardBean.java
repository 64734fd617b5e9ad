/*
 * Maps a timetable reply to an int status and a list of period rows whose times stay as strings.
 * Only section and curriculum have setters, so a row's period and subject can be changed after
 * parsing while its start and end times are read-only.
 */
package com.milaro.android.xah.bean;

import java.util.List;

/**
 * One day's timetable (setClassSchedule.action, getClassScheduleTeacher.action): period, subject (empty: no lesson), start and end. The status is read as a number.
 */
public class ScheduleCardBean {

    /**
     * As an int, status defaults to 0 when the key is absent, so a check against a success code
     * fails in that case.
     */
    private int status;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String section;
        /**
         * An empty curriculum marks a free period, so test for emptiness as well as for null.
         */
        private String curriculum;
        private String starttime;
        private String endtime;

        public String getSection() {
            return section;
        }

        public void setSection(String section) {
            this.section = section;
        }

        public String getCurriculum() {
            return curriculum;
        }

        public void setCurriculum(String curriculum) {
            this.curriculum = curriculum;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }
    }
}
