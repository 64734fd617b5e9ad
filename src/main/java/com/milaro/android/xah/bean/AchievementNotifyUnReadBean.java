/*
 * Holds a status string and a list of transcript messages. Only the entries are Serializable, so a
 * single entry can be passed on but the wrapper cannot. The read flag is the only field with a
 * setter, which lets a message be marked read locally.
 */
package com.milaro.android.xah.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Transcript messages of a student (GetNotificationList, category 2): message id, read flag, student, grade id, results id, exam name.
 */
public class AchievementNotifyUnReadBean {

    private String status;
    /**
     * Declared as ArrayList rather than List, so it can be handed on wherever an ArrayList is
     * required.
     */
    private ArrayList<DataBean> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int aid;
        private boolean read;
        private String studentName;
        private String gradeId;
        private String resultsId;
        private String resultsName;

        public int getAid() {
            return aid;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getGradeId() {
            return gradeId;
        }

        public String getResultsId() {
            return resultsId;
        }

        public String getResultsName() {
            return resultsName;
        }
    }
}
