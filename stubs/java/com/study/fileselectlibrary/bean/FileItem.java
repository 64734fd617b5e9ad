// Stand-in for the file-select library's picked-file model (not served): path, name, size and time of one file.
package com.study.fileselectlibrary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class FileItem implements Parcelable {
    private final String path;
    private final String name;
    private final long size;
    private final long time;

    public FileItem(String path, String name, long size, long time) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.time = time;
    }

    public FileItem(File file) {
        this(file.getAbsolutePath(), file.getName(), file.length(), file.lastModified());
    }

    public String getPath() { return path; }

    public String getName() { return name; }

    public long getSize() { return size; }

    public long getTime() { return time; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeLong(time);
    }

    public static final Creator<FileItem> CREATOR = new Creator<FileItem>() {
        @Override
        public FileItem createFromParcel(Parcel in) {
            return new FileItem(in.readString(), in.readString(), in.readLong(), in.readLong());
        }

        @Override
        public FileItem[] newArray(int size) { return new FileItem[size]; }
    };

    @Override
    public boolean equals(Object o) {
        return o instanceof FileItem && path != null && path.equals(((FileItem) o).path);
    }

    @Override
    public int hashCode() { return path == null ? 0 : path.hashCode(); }
}
