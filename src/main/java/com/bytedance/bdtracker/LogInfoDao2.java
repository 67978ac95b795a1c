/*
 * Stores tagged log text in a SQLite table, reads it back in ascending id order and deletes rows
 * by id, so a caller can read a batch of up to 100 and later remove exactly that batch. One lazily
 * created instance holds the database helper that all three methods use. queryLogs is synchronized
 * on that instance; addLog and deleteLogs are not. Errors are logged and reported as a null list
 * or false rather than thrown.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.database.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

public class LogInfoDao2
{

	public static final String TABLE_NAME = "LOG_INFO";

	public static final String COLUMN_ID = "_ID";

	public static final String COLUMN_LOG_TAG = "LOG_TAG"   ;

	public static final String COLUMN_LOG_INFO = "LOG_INFO";

	public static final String COLUMN_SAVE_TIME = "SAVE_TIME";

	// Creates the log info table.
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" 
			+ COLUMN_ID       		+ " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ COLUMN_LOG_TAG       	+ " TEXT, " 
			+ COLUMN_LOG_INFO       + " TEXT, " 
			+ COLUMN_SAVE_TIME      + " NUMERIC)";



	/**
	 * Set at most once under the class lock; volatile so a thread that reads it outside the lock
	 * sees a fully constructed instance.
	 */
	private volatile static LogInfoDao2 instance;

	private DataBaseHelper dbHelper;


	private LogInfoDao2(){
		// The helper is built from the context that DspAdManager3 holds at first use, so that
		// context has to be ready before the first getInstance call.
		dbHelper = DataBaseHelper.getInstance(DspAdManager3.getInstance().getContext());
	}

	public static synchronized LogInfoDao2 getInstance(){
		if(instance == null){
			synchronized (LogInfoDao2.class){
				if(instance == null){
					instance = new LogInfoDao2();
				}
			}
		}

		return instance;
	}



	/**
	 * Returns the rows with the lowest ids, mapped to AdEvent objects, or null when the table is
	 * empty or the query fails before any row is read.
	 */
	public synchronized   List<AdEvent> queryLogs(int count){

		Cursor cursor = null;

		List<AdEvent> adEvents = null;

		// Out-of-range counts fall back to the maximum: 0, -5 and 250 all become 100, while 40
		// stays 40.
		if(count <= 0 || count > 100) count = 100;

		// Bound to "LIMIT ?,?" as offset and row count; the offset is always 0, so each call
		// starts from the lowest remaining id.
		String[] selectionArgs = new String[]{String.valueOf(0),String.valueOf(count)};

		try
		{
			cursor = dbHelper.getReadableDatabase().rawQuery("SELECT " +
					COLUMN_ID + ", " +
					COLUMN_LOG_TAG + ", " +
					COLUMN_LOG_INFO + ", " +
					COLUMN_SAVE_TIME  +
					" FROM " +
					TABLE_NAME +
					" ORDER BY " +
					COLUMN_ID + " ASC" +
					" LIMIT ?,?" , selectionArgs);


			// An empty result leaves adEvents null rather than an empty list, so callers must
			// treat null as "nothing to read".
			if(cursor != null && cursor.getCount() > 0){

				adEvents = new ArrayList<>();

				while (cursor.moveToNext()){
					AdEvent adEvent = new AdEvent();
					adEvent.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_ID)));
					adEvent.setLogTag(cursor.getString(cursor.getColumnIndex(COLUMN_LOG_TAG)));
					adEvent.setLogInfo(cursor.getString(cursor.getColumnIndex(COLUMN_LOG_INFO)));
					adEvent.setSaveTime(cursor.getLong(cursor.getColumnIndex(COLUMN_SAVE_TIME)));
					adEvents.add(adEvent);
				}
			}
		}catch (Throwable e){
			// The error is only logged, so a failure partway through the loop returns the rows
			// already added.
			DspLog.logErrorWithThrowable("DSP", "<DSP数据库>查询日志信息异常.",e);
		}finally {
			if(cursor != null) cursor.close();
		}

		return adEvents;

	}



	/**
	 * A null or empty tag is accepted; only empty log text is rejected. Returns false if
	 * insert reports failure.
	 */
	public  boolean addLog(String logTag, String logInfo){

		if(TextUtils.isEmpty(logInfo)){
			DspLog.error("DSP_DB","<DSP数据库>添加日志信息失败, 日志信息为空.");
			return false;
		}


		try{

			SQLiteDatabase database = dbHelper.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put(COLUMN_LOG_TAG,logTag);
			values.put(COLUMN_LOG_INFO,logInfo);
			// Insert time in epoch milliseconds.
			values.put(COLUMN_SAVE_TIME,System.currentTimeMillis());

			// SQLiteDatabase.insert returns -1 on failure instead of throwing.
			long rowId = database.insert(TABLE_NAME,null,values);

			if(rowId == -1){
				DspLog.error("DSP_DB","<DSP数据库>日志信息, 添加日志信息到DB失败, 日志Tag::->" + logTag + "======日志内容:" + logInfo);
				return false;
			}

			DspLog.debug("DSP_DB","<DSP数据库>日志信息, 添加日志信息成功, 日志Tag::->" + logTag + "======日志内容:" + logInfo);

			return true;
		}catch (Throwable e){
			DspLog.logErrorWithThrowable("DSP","<DSP数据库>日志信息, 添加日志信息到DB异常, 日志Tag::->" + logTag + "======日志内容:" + logInfo,e);
			return false;

		}


	}


	/**
	 * Deletes the rows whose ids appear in the given events, typically a list returned by
	 * queryLogs, and returns true if at least one row was removed.
	 */
	public boolean deleteLogs(List<AdEvent> adEvents){

		if(adEvents == null || adEvents.isEmpty()){
			DspLog.error("DSP_DB","<DSP数据库>日志信息, 删除日志信息失败, 删除数据条件ID列表为空.");
			return false;
		}

		try{

			// Builds a clause such as " _ID IN (3,7,9)". The ids are ints taken from the events,
			// not user text.
			StringBuffer logIdsSB = new StringBuffer(" ");

			logIdsSB.append(COLUMN_ID);
			logIdsSB.append(" IN (");

			for(AdEvent adEvent : adEvents){

				if(adEvent == null) continue;

				logIdsSB.append(adEvent.getId()).append(",");
			}

			// Drops the trailing comma, e.g. "3,7,9," becomes "3,7,9".
			if(logIdsSB.lastIndexOf(",") > 0){
				logIdsSB.deleteCharAt(logIdsSB.length() - 1);
			}

			logIdsSB.append(")");

			int count = dbHelper.delete(TABLE_NAME,logIdsSB.toString(),null);

			DspLog.debug("DSP_DB","<DSP数据库>数据统计, 删除日志信息成功, 删除的日志ID["+logIdsSB+"], 影响数据条数::->" + count);

			// Ids that were already deleted give a count of 0, so this returns false.
			return count >  0;

		}catch (Throwable e){
			DspLog.logErrorWithThrowable("DSP","<DSP数据库>删除日志信息异常.", e);
			return false;
		}
	}


}
