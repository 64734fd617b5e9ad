/*
 * Single shared gateway to the notices table: every public method is synchronized on the one
 * instance, gets the database from DatabaseHelper and checks isOpen before using it. saveNotice
 * turns the notice's display date into a timestamp string and stores it as the datetime column.
 * That value then acts as the row key for deleteNotice and updataNoticeStatus and as the map key
 * in every read. Each read method scans the whole table and filters rows in Java by title,
 * returning a Hashtable.
 */
package com.milaro.android.xah.xnotice.noticedb;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.milaro.android.xah.XahApplication;
import com.milaro.android.xah.common.Utils;
import com.milaro.android.xah.xnotice.NoticeData;

import java.util.Hashtable;
import java.util.Map;

public class XahDBManager {
	/**
	 * Built eagerly when the class loads; closeDB clears it so that getInstance creates a new
	 * manager and helper the next time it is called.
	 */
	static private XahDBManager dbMgr = new XahDBManager();
	private DatabaseHelper dbHelper;
	public static final String ORDER_BY =" date(datetime) desc";
	
	private XahDBManager(){
		// Takes the application context from XahApplication, so the helper does not hold on to any
		// Activity.
		dbHelper = DatabaseHelper.getInstance(XahApplication.getInstance().getApplicationContext());
	}

	/**
	 * Synchronized on the class so that two threads calling after closeDB cannot both build a new
	 * manager.
	 */
	static synchronized public XahDBManager getInstance(){
		if(dbMgr == null)
			 dbMgr = new XahDBManager();
		return dbMgr;
	}
	/**
	 * 关闭数据库
	 */
	public synchronized void closeDB(){
		if(dbHelper != null)
			dbHelper.closeDB();
		// Dropping the reference makes the next getInstance call build a fresh manager rather than
		// return the one whose helper was just closed.
		dbMgr = null;
	}
	/**
	 * 保存通知项
	 * @param notice
	 */
	public synchronized void saveNotice(NoticeData notice){
		// Converts the date from the pattern yyyy-MM-dd HH:mm:ss EE into the timestamp string from
		// Utils and writes it back into the notice, so the caller's object is changed as well as
		// the stored row.
		String strDateTime = Utils.date2TimeStamp(notice.getDate(), "yyyy-MM-dd HH:mm:ss EE");
		notice.setDate(strDateTime);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(NoticeUserDao.COLUMN_NAME_TITLE, notice.getTitle());
		values.put(NoticeUserDao.COLUMN_NAME_DESCRIPTION, notice.getDescription());
		// A null image URL is left out of the values, so that column gets the table's default in
		// the new row.
		if(notice.getImageUrl() != null)
			values.put(NoticeUserDao.COLUMN_NAME_IMAGEURL, notice.getImageUrl());
		values.put(NoticeUserDao.COLUMN_NAME_DATETIME, notice.getDate());
		values.put(NoticeUserDao.COLUMN_NAME_STATUS, notice.getStatus());

		if(db.isOpen()){
			// SQLite replace inserts the row, or deletes the conflicting row and inserts this one
			// when a unique constraint is hit; which columns count as unique depends on the table
			// definition.
			db.replace(NoticeUserDao.TABLE_NAME, null, values);
		}
	}
	/**
	 * 获取保存的全部通知项
	 */
	public synchronized Map<String, NoticeData> getNoticeList(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, NoticeData> notices = new Hashtable<String, NoticeData>();

		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select * from " + NoticeUserDao.TABLE_NAME+" order by "+NoticeUserDao.COLUMN_NAME_DATETIME+" asc", null);
			while (cursor.moveToNext()) {
				// getColumnIndex returns -1 for a name the result does not have, so these
				// constants must match the table's columns.
				String title = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_TITLE));
				String description = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_DESCRIPTION));
				String imageurl = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_IMAGEURL));
				String datetime = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_DATETIME));
				String status = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_STATUS));
				NoticeData notice = new NoticeData(title,datetime,description,imageurl,status);
				// The map is keyed by datetime, so two rows with the same datetime leave only the
				// later one read, and a Hashtable does not keep the ascending order of the query.
				notices.put(datetime, notice);
			}
			cursor.close();
		}
		return notices;
	}
	/**
	 * 获取校园通知的通知项
	 */
	public synchronized Map<String, NoticeData> getSchoolNoticeList(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, NoticeData> notices = new Hashtable<String, NoticeData>();

		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select * from " + NoticeUserDao.TABLE_NAME+" order by "+NoticeUserDao.COLUMN_NAME_DATETIME+" asc", null);
			while (cursor.moveToNext()) {
				String title = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_TITLE));
				String description = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_DESCRIPTION));
				String imageurl = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_IMAGEURL));
				String datetime = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_DATETIME));
				String status = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_STATUS));
				// Keeps only rows whose title is one of these five fixed strings; every other
				// title, including the one kept by getSystemNoticeList, is skipped.
				if (title.equals("考勤通知") || title.equals("成绩通知") || title.equals("学校通知")|| title.equals("班级通知")|| title.equals("作业发布")) {
					NoticeData notice = new NoticeData(title,datetime,description,imageurl,status);
					notices.put(datetime, notice);
				}
			}
			cursor.close();
		}
		return notices;
	}
	/**
	 * 获取系统通知的通知项
	 */
	public synchronized Map<String, NoticeData> getSystemNoticeList(){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, NoticeData> notices = new Hashtable<String, NoticeData>();

		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select * from " + NoticeUserDao.TABLE_NAME+" order by "+NoticeUserDao.COLUMN_NAME_DATETIME+" asc", null);
			while (cursor.moveToNext()) {
				String title = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_TITLE));
				String description = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_DESCRIPTION));
				String imageurl = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_IMAGEURL));
				String datetime = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_DATETIME));
				String status = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_STATUS));
				// Keeps only rows with this single title; school titles and all others are
				// skipped.
				if (title.equals("系统通知")) {
					NoticeData notice = new NoticeData(title,datetime,description,imageurl,status);
					notices.put(datetime, notice);
				}
			}
			cursor.close();
		}
		return notices;
	}
	
	/**
	 * 根据类型来获取通知项
	 * @param type 通知消息类型
	 */
	public synchronized Map<String, NoticeData> getNoticeList(String type){
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Map<String, NoticeData> notices = new Hashtable<String, NoticeData>();

		if(db.isOpen()){
			// Unlike the other reads, this query has no ORDER BY, and the filtering below is exact
			// and case-sensitive.
			Cursor cursor = db.rawQuery("select * from " + NoticeUserDao.TABLE_NAME, null);
			while (cursor.moveToNext()) {
				String title = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_TITLE));
				String description = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_DESCRIPTION));
				String imageurl = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_IMAGEURL));
				String datetime = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_DATETIME));
				String status = cursor.getString(cursor.getColumnIndex(NoticeUserDao.COLUMN_NAME_STATUS));
				// If type is null, equals returns false for every row and the method returns an
				// empty map.
				if (title.equals(type)) {
					NoticeData notice = new NoticeData(title,datetime,description,imageurl,status);
					notices.put(datetime, notice);
				}
			}
			cursor.close();
		}
		return notices;
	}
	/**
	 * 根据日期删除某个通知项
	 * @param date
	 */
	public synchronized void deleteNotice(String date){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			// The date is passed as a bound argument, not spliced into the SQL text, and every row
			// with that exact datetime string is deleted.
			db.delete(NoticeUserDao.TABLE_NAME, NoticeUserDao.COLUMN_NAME_DATETIME + " = ?", new String[] { date });
		}
    }
	/**
	 * 根据日期来更新通知项的状态为已读
	 * @param date
	 */
	public synchronized void updataNoticeStatus(String date){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		if(db.isOpen()){
			ContentValues values = new ContentValues();
	    	values.put(NoticeUserDao.COLUMN_NAME_STATUS, "read");
	    	// Sets status to the literal read on every row whose datetime matches; rows with any
	    	// other datetime are left as they are.
	    	db.update(NoticeUserDao.TABLE_NAME, values, NoticeUserDao.COLUMN_NAME_DATETIME + " = ?", new String[] { date });
		}
	}
}
