/*
 * Accumulates per-ad event counts in a SQLite table and hands them out in numbered upload batches.
 * addStatistics merges each event into the ad's one unbatched row, kept as a JSON array of
 * type/count pairs. markStatisticsForUpload stamps up to 100 unbatched rows with a new lot number
 * and returns them keyed by that number. deleteStatisticsByLotNumber removes a lot, and
 * getPendingUploadStatistics regroups every row that still carries a lot number. Apart from the
 * singleton, lastLotNumber is the only mutable field; it keeps lot numbers increasing within one
 * process.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.core.common.database.DataBaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatisticsDao2
{

	public static final String TABLE_NAME = "STATISTICS_INFO";

	public static final String COLUMN_ID = "_ID";

	public static final String COLUMN_AD_INFO = "AD_INFO";

	public static final String COLUMN_EVENT_INFO = "EVENT_INFO";

	public static final String COLUMN_UPLOAD_LOT_NUMBER = "UPLOAD_LOT_NUMBER";

	public static final String COLUMN_SAVE_TIME = "SAVE_TIME";

	// Creates the statistics info table.
	public static final String CREATE_TABLE_SQL = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_NAME + " (" 
			+ COLUMN_ID       				+ " INTEGER PRIMARY KEY AUTOINCREMENT, " 
			+ COLUMN_AD_INFO       			+ " TEXT, " 
			+ COLUMN_EVENT_INFO  			+ " TEXT, " 
			+ COLUMN_UPLOAD_LOT_NUMBER      + " TEXT, "
			+ COLUMN_SAVE_TIME      		+ " NUMERIC)";

	
	
	private volatile static StatisticsDao2 instance;

	private DataBaseHelper dbHelper;

	/**
	 * Last lot number issued. It is read and written only inside the synchronized
	 * markStatisticsForUpload and starts at 0 in each process.
	 */
	private long lastLotNumber;

	
	private StatisticsDao2(){
		dbHelper = DataBaseHelper.getInstance(DspAdManager3.getInstance().getContext());
	}
	
	public static synchronized StatisticsDao2 getInstance(){
		if(instance == null){
			synchronized (StatisticsDao2.class){
				if(instance == null){
					instance = new StatisticsDao2();
				}
			}
		}
		
		return instance;
	}
	
	
	
	
	/**
	 * Returns every stamped row grouped by lot number, e.g. rows with lots "A", "A", "B" give
	 * {A:[r1,r2], B:[r3]}. Returns null when no row is stamped or the query fails.
	 */
	public Map<String, List<StatRecord>> getPendingUploadStatistics(){

		Cursor cursor = null;

		Map<String, List<StatRecord>> historyStatistics = null;

		try {

			cursor = dbHelper.query(TABLE_NAME,
					new String[]{COLUMN_AD_INFO, COLUMN_EVENT_INFO, COLUMN_UPLOAD_LOT_NUMBER},
					" " + COLUMN_UPLOAD_LOT_NUMBER + " IS NOT NULL",
					null,null,null,null);


			if (cursor != null && cursor.getCount() > 0) {

				historyStatistics = new HashMap<>();

				StatRecord statRecord = null;

				while (cursor.moveToNext()) {

					statRecord = new StatRecord();

					statRecord.setAdInfo(cursor.getString(cursor.getColumnIndex(COLUMN_AD_INFO)));
					statRecord.setEventInfo(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_INFO)));
					statRecord.setUploadLotNumber(cursor.getString(cursor.getColumnIndex(COLUMN_UPLOAD_LOT_NUMBER)));

					// "IS NOT NULL" still lets an empty string through, so empty lots are skipped
					// here.
					if (TextUtils.isEmpty(statRecord.getUploadLotNumber())) continue;

					List<StatRecord> records = historyStatistics.get(statRecord.getUploadLotNumber());

					// Both new and existing lists are put back, which stores a list only the first
					// time its lot is seen.
					if (records == null) records = new ArrayList<>();

					records.add(statRecord);

					historyStatistics.put(statRecord.getUploadLotNumber(), records);
				}
			}
		}catch (Throwable e){
			DspLog.logErrorWithThrowable("DSP", "<DSP数据库>查询上传失败统计数据异常.", e);
		}finally {

			if(cursor != null) cursor.close();
		}

		return historyStatistics;
	}


	/**
	 * 获取待上传的统计信息.
	 * */
	public synchronized Map<String, List<StatRecord>> markStatisticsForUpload(int uploadCount){

		Cursor cursor = null;

		Map<String, List<StatRecord>> uploadStatistics = null;

		// Same clamp as elsewhere: values of 0 or less, or above 100, become 100.
		if(uploadCount <= 0 || uploadCount > 100) uploadCount = 100;

		try {

			// The current millisecond time, raised above the previous lot if needed, is the batch
			// id, so two calls in the same millisecond get different ones.
			long lotTime = System.currentTimeMillis();
			// If the clock reads 5000 and the previous lot was 5000, this lot becomes 5001. This
			// also holds if the clock steps backwards.
			if (lotTime <= lastLotNumber) {
				lotTime = lastLotNumber + 1;
			}
			lastLotNumber = lotTime;
			String lotNumber = String.valueOf(lotTime);

			//标记待上传的数据.
			dbHelper.getWritableDatabase().execSQL("UPDATE " + TABLE_NAME + " SET " + COLUMN_UPLOAD_LOT_NUMBER + " = " + lotNumber +
					" WHERE " + COLUMN_ID + " IN (" +
					"SELECT " + COLUMN_ID + " FROM " + TABLE_NAME +
					" WHERE " + COLUMN_UPLOAD_LOT_NUMBER + " IS NULL" +
					" LIMIT " + 0 + "," + uploadCount + ")");


			//查询待上传数据.
			cursor = dbHelper.query(TABLE_NAME,
					new String[]{COLUMN_AD_INFO, COLUMN_EVENT_INFO},
					" " + COLUMN_UPLOAD_LOT_NUMBER + " = ?",
					new String[]{lotNumber},
					null,null,null);

			// The returned map has a single key, this lot number, or is null when no unbatched row
			// was found.
			if (cursor != null && cursor.getCount() > 0) {

				uploadStatistics = new HashMap<>();

				List<StatRecord> records = new ArrayList<>();

				StatRecord statRecord = null;

				while (cursor.moveToNext()) {

					statRecord = new StatRecord();

					statRecord.setAdInfo(cursor.getString(cursor.getColumnIndex(COLUMN_AD_INFO)));
					statRecord.setEventInfo(cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_INFO)));

					records.add(statRecord);
				}

				uploadStatistics.put(lotNumber, records);
			}

		} catch (Throwable cause){
			// If the update succeeded but the read failed, the rows stay stamped and are later
			// returned by getPendingUploadStatistics.
			DspLog.logErrorWithThrowable("DSP", "<DSP数据库>查询统计信息异常.", cause);
		}finally {
			if(cursor != null) cursor.close();
		}

		return uploadStatistics;
	}




	/**
	 * Both arguments must be non-empty. An existing unbatched row for the same ad info is updated,
	 * otherwise a new row is inserted. Once a row has been stamped with a lot, the next event for
	 * that ad starts a new row.
	 */
	public  boolean addStatistics(String adInfoStr, String eventType){

		if(TextUtils.isEmpty(adInfoStr) || TextUtils.isEmpty(eventType)){
			DspLog.error("DSP_DB","<DSP数据库>添加统计数据失败, 事件类型:[" + eventType + "]或广告信息:[" + adInfoStr +  "]为空.");
			return false;
		}

		SQLiteDatabase sqLiteDatabase = null;
		Cursor cursor = null;

		try {

			sqLiteDatabase = dbHelper.getWritableDatabase();
			// The lookup and the following insert or update run in one transaction, so they commit
			// together or not at all.
			sqLiteDatabase.beginTransaction();

			ContentValues saveStatValues = new ContentValues();

			//查询是否存在未上传的统计数据，如果存在未上传的统计数据则更新事件类型；
			cursor = sqLiteDatabase.query(TABLE_NAME,
					new String[]{COLUMN_ID, COLUMN_AD_INFO, COLUMN_EVENT_INFO},
					" " + COLUMN_AD_INFO + " = ?" +
							" AND " +
							COLUMN_UPLOAD_LOT_NUMBER + " IS NULL",
					new String[]{adInfoStr},
					null, null, null);

			// With no unbatched row, the new row's event info is [{"type":eventType,"count":1}].
			if (cursor == null || !cursor.moveToNext()) {

				saveStatValues.put(COLUMN_AD_INFO, adInfoStr);
				saveStatValues.put(COLUMN_EVENT_INFO, mergeEventInfo(eventType, null));
				saveStatValues.put(COLUMN_SAVE_TIME, System.currentTimeMillis());
				sqLiteDatabase.insert(TABLE_NAME, null, saveStatValues);

			} else {
				// Only the first matching row is merged. Earlier merges keep at most one unbatched
				// row per ad info.
				int id = cursor.getInt(cursor.getColumnIndex(COLUMN_ID));
				String eventInfo = mergeEventInfo(eventType, cursor.getString(cursor.getColumnIndex(COLUMN_EVENT_INFO)));
				saveStatValues.put(COLUMN_EVENT_INFO, eventInfo);
				sqLiteDatabase.update(TABLE_NAME, saveStatValues, " " + COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
			}

			//标记事务成功.
			sqLiteDatabase.setTransactionSuccessful();

			DspLog.debug("DSP_DB","<DSP数据库>数据统计, 添加统计数据成功, 事件类型:[" + eventType + "], 广告信息::->" + adInfoStr);

			return true;

		}catch (Throwable e){
			DspLog.logErrorWithThrowable("DSP","<DSP数据库>数据统计, 添加统计信息到DB异常!, 事件类型:[" + eventType + "], 广告信息::->" + adInfoStr,e);
			return false;

		}finally {

			//关闭查询结果.
			if(cursor != null){
				cursor.close();
			}

			//关闭事务.
			if(sqLiteDatabase != null){
				try{
					// endTransaction commits only if setTransactionSuccessful was reached; on the
					// exception path it rolls back. Its own errors are printed and do not change
					// the result already returned.
					sqLiteDatabase.endTransaction();
				}catch (Throwable e){
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 合并事件信息.
	 * */
	private String mergeEventInfo(String eventType, String historyEventInfo){

		// An empty type returns the history unchanged, which may be null.
		if(TextUtils.isEmpty(eventType)) return  historyEventInfo;

		JSONArray eventInfos = null;
		
		if(!TextUtils.isEmpty(historyEventInfo)){
			try {
				// History that fails to parse is discarded, and the counts restart from a fresh
				// array.
				eventInfos = new JSONArray(historyEventInfo);
			} catch (Exception e) {
				DspLog.printStackTrace(e);
			}
		}

		if(eventInfos == null)  eventInfos = new JSONArray();

		boolean isOldIMEvent = false ;
		
		if(eventInfos.length() > 0){
			
			JSONObject eventObj = null;
			
			String tempEventType = null;
			
			// Scans for the first entry with the same type. For example,
			// [{"type":"show","count":2}] plus "show" gives count 3, while plus "click" appends
			// {"type":"click","count":1}.
			for(int index = 0 ; index < eventInfos.length(); index++){
	
				try {
					
					eventObj = eventInfos.getJSONObject(index);
					
					tempEventType = JsonUtils2.getString(eventObj, "type");
					
					if(eventType.equals(tempEventType)){
						// optInt treats a missing or non-numeric count as 0, so such an entry
						// becomes 1.
						eventObj.put("count", eventObj.optInt("count",0) + 1);
						isOldIMEvent = true;
						break;
					}

				} catch (Exception e) {
					DspLog.printStackTrace(e);
				}
			}
		}
		
		
		if(!isOldIMEvent){
			
			try {
				
				//创建事件类型, 累积数据统计.
				JSONObject imEventInfo = new JSONObject();
				imEventInfo.put("type", eventType);
				imEventInfo.put("count", 1);
				
				eventInfos.put(imEventInfo);
				
			} catch (Exception e) {
				DspLog.logErrorWithThrowable("DSP","<DSP数据库>创建统计事件类型数据失败, 事件类型:"+eventType+", 事件信息:"+ historyEventInfo, e);
			}
		}
		
		return eventInfos.toString();
	}

	
	/**
	 * Deletes every row stamped with the given lot and returns true only if at least one was
	 * removed; an unknown or already deleted lot gives false.
	 */
	public   boolean deleteStatisticsByLotNumber(String lotNumber){


		if(TextUtils.isEmpty(lotNumber)){
			DspLog.error("DSP_DB","<DSP数据库>数据统计, 删除锁定统计数据失败, 删除数据条件上传批次号为空.");
			return false;
		}

		try{

			int count = dbHelper.delete(TABLE_NAME,
					" " + COLUMN_UPLOAD_LOT_NUMBER + " = ?",
					new String[]{lotNumber});

			DspLog.debug("DSP_DB","<DSP数据库>数据统计, 删除锁定统计数据成功[批次号:"+lotNumber+"], 影响数据条数::->" + count);

			return count >  0;

		}catch (Throwable e){
			DspLog.logErrorWithThrowable("DSP","<DSP数据库>删除统计信息异常.", e);
			return false;
		}
	}



}
