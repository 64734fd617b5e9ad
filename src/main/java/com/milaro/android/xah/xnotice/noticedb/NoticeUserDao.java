/*
 * Holds the table and column names for stored notices and passes list, delete and save requests to
 * the single shared XahDBManager, which owns the database access and the locking.
 */
package com.milaro.android.xah.xnotice.noticedb;

import android.content.Context;

import com.milaro.android.xah.xnotice.NoticeData;

import java.util.Map;

public class NoticeUserDao {
	/**
	 * XahDBManager builds its SQL and ContentValues from these names, so they must match the
	 * column names the table is created with.
	 */
	public static final String TABLE_NAME = "xahnotices";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_DESCRIPTION = "description";
    public static final String COLUMN_NAME_IMAGEURL = "imageUrl";
	public static final String COLUMN_NAME_DATETIME = "datetime";
	public static final String COLUMN_NAME_STATUS = "status";


	public NoticeUserDao(Context context){
	}
	/**
	 * 获取所有通知项
	 */
	public Map<String, NoticeData> getNoticeList(){
		return XahDBManager.getInstance().getNoticeList();
	}
	
	/**
     * 根据日期删除通知项
     * @param datetime
     */
    public void deleteContact(String datetime){
		// Removes every row whose datetime equals this string exactly, so it must be the timestamp
		// form that saveNotice stored, not the displayed date.
		XahDBManager.getInstance().deleteNotice(datetime);
    }
    
    /**
     * 保存通知项
     * @param notice
     */
    public void saveNotice(NoticeData notice){
		XahDBManager.getInstance().saveNotice(notice);
    }
}
