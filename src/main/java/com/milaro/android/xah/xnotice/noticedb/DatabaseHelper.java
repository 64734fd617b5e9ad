package com.milaro.android.xah.xnotice.noticedb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local notice database with its table xahnotices (columns named in NoticeUserDao). The
 * datetime column is the key: XahDBManager replaces, updates and deletes rows by it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "xahnotice.db";
    private static DatabaseHelper instance;

    private static final String NOTICE_TABLE_CREATE = "CREATE TABLE "
            + NoticeUserDao.TABLE_NAME + " ("
            + NoticeUserDao.COLUMN_NAME_DATETIME + " TEXT PRIMARY KEY, "
            + NoticeUserDao.COLUMN_NAME_TITLE + " TEXT, "
            + NoticeUserDao.COLUMN_NAME_DESCRIPTION + " TEXT, "
            + NoticeUserDao.COLUMN_NAME_IMAGEURL + " TEXT, "
            + NoticeUserDao.COLUMN_NAME_STATUS + " TEXT);";

    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(NOTICE_TABLE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Closes the database; the next getInstance opens it again. */
    public synchronized void closeDB() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }
}
