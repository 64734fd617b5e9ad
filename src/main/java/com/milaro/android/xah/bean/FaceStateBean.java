package com.milaro.android.xah.bean;

/**
 * Face collection state of one person (setFaceState / setFaceIMG): the person's name, state 1 when
 * a face photo is kept (0 otherwise) and that photo's address.
 */
public class FaceStateBean {
    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private int state;
        private String image;

        public String getName() {
            return name;
        }

        public int getState() {
            return state;
        }

        public String getImage() {
            return image;
        }
    }
}
