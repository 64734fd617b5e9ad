/*
 * Maps the camera-list reply: status and message describe the call, and data holds one DataBean
 * per camera, read only through getters since no setters exist. Values arrive by field name, so
 * renaming a field detaches it from its reply key.
 */
package com.milaro.android.xah.bean;

import java.util.List;

/**
 * The school's campus cameras (getLivedev): name, where it hangs, its device serial and whether it
 * is online (1) or not (0).
 */
public class CameraListBean {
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

    public static class DataBean {
        private int id;
        private String name;
        private String place;
        private String deviceSerial;
        /**
         * An int flag, so a camera whose reply lacks the key reads 0, the offline value.
         */
        private int online;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPlace() {
            return place;
        }

        public String getDeviceSerial() {
            return deviceSerial;
        }

        public int getOnline() {
            return online;
        }
    }
}
