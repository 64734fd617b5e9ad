package com.milaro.android.xah.xnotice;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 一条本地通知：标题（通知类型，如“系统通知”）、时间、内容、图片地址和状态（"read" / "unread"）。
 * Travels between screens as the Parcelable extra "NoticeData". In the database date holds the
 * epoch-seconds string made by Utils.date2TimeStamp.
 * toString() is the record of the notice files (Utils.getNoticeDataFromFile /
 * updateNoticeDataFromFile): one JSON object per line, ended by '\n'; fromRecord reads it back.
 */
public class NoticeData implements Parcelable {
    private String title;
    private String date;
    private String description;
    private String imageUrl;
    private String status;

    public NoticeData() {
    }

    public NoticeData(String title, String date, String description, String imageUrl, String status) {
        this.title = title;
        this.date = date;
        this.description = description;
        this.imageUrl = imageUrl;
        this.status = status;
    }

    protected NoticeData(Parcel in) {
        title = in.readString();
        date = in.readString();
        description = in.readString();
        imageUrl = in.readString();
        status = in.readString();
    }

    public static final Creator<NoticeData> CREATOR = new Creator<NoticeData>() {
        @Override
        public NoticeData createFromParcel(Parcel in) {
            return new NoticeData(in);
        }

        @Override
        public NoticeData[] newArray(int size) {
            return new NoticeData[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(date);
        dest.writeString(description);
        dest.writeString(imageUrl);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The file record: this notice as one line of JSON plus '\n'. Line breaks inside the text are
     * escaped by the JSON encoding, so a record never spans lines.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this) + "\n";
    }

    /** Parses one line written by toString(); null for a blank or malformed line. */
    public static NoticeData fromRecord(String line) {
        if (line == null || line.trim().isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(line.trim(), NoticeData.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
