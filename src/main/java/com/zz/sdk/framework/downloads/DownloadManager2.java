/*
 * Keeps an in-memory map of download tasks that mirrors DownloadDatabase, and drives those tasks
 * from one background UpdateThread. Public static calls write rows to the database and then call
 * refreshDownloads. That sets updateRequested and, if no thread is running and the network is
 * available, starts a thread through the scheduler. Each pass of the thread reads every row,
 * deletes or skips rows over their limits, merges the rest into downloadsById through
 * insertDownload or updateDownload, drops in-memory tasks the scan no longer saw and hands the map
 * to the notifier. The thread repeats while new requests arrive, and when it exits it may set an
 * alarm for the shortest pending delay.
 */
package com.zz.sdk.framework.downloads;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.bytedance.bdtracker.DataUtils;
import com.bytedance.bdtracker.DateUtils;
import com.bytedance.bdtracker.DownloadDatabase;
import com.bytedance.bdtracker.DownloadTaskInfo;
import com.bytedance.bdtracker.DspLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DownloadManager2 {
	
	/**
	 * Volatile so that the double-checked lock in ensureInstance publishes a fully built manager
	 * to other threads.
	 */
	private static volatile DownloadManager2 instance;
	
	/**
	 * Each NETWORK_* constant is a single distinct bit, so they can be combined with | and tested
	 * with &. For example, NETWORK_MOBILE | NETWORK_WIFI is 3.
	 */
	public static final int NETWORK_MOBILE = 1;
	
	public static final int NETWORK_WIFI = 1 << 1;


	public final static int NETWORK_ROAMING =  1 << 2;


	public final static int NETWORK_FLAG_8 =  1 << 3;

	public final static int NETWORK_FLAG_16 =  1 << 4;
	
	private Context context;
	/**
	 * Keyed by downloadId and shared by caller threads and UpdateThread; writes to it go through
	 * synchronized(downloadsById).
	 */
	private Map<Long, DownloadTaskInfo> downloadsById;
	
	private DownloadReceiver downloadReceiver;
	
	private DownloadNotifier notifier;
	
	/**
	 * Non-null only while a pass is pending or running. It is guarded by the class lock, and the
	 * thread resets it to null itself when it exits.
	 */
	private UpdateThread updateThread;
	
	/**
	 * Set under the class lock by updateFromProvider and cleared by UpdateThread at the start of
	 * each pass. A request made during a pass therefore causes one more pass rather than a second
	 * thread.
	 */
	private boolean updateRequested;
	
	private DownloadScheduler scheduler;
	
	/**
	 * The scheduler is built first because the notifier, registerExistingIds and every loaded task
	 * use it as their callback.
	 */
	private DownloadManager2(Context context){
		this.context = context;
		this.scheduler = new DownloadSchedulerImpl(context);
		notifier = new DownloadNotifier(context, scheduler);
		// Runs before the map is filled so the scheduler tracks every stored id, even rows that
		// DownloadDatabase.readRow later rejects.
		registerExistingIds();
		//加载存在的下载数据
		downloadsById = new HashMap<Long, DownloadTaskInfo>();
		loadAllDownloads();
		
		// A failed registration is only logged. The manager still works from direct calls, but
		// this receiver then gets none of the listed actions, including the DOWNLOAD_WAKEUP action
		// that scheduleRetry broadcasts.
		try{
			downloadReceiver = new DownloadReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			intentFilter.addAction("android.intent.action.DOWNLOAD_WAKEUP");
			intentFilter.addAction("android.intent.action.DOWNLOAD_OPEN");
			intentFilter.addAction("android.intent.action.DOWNLOAD_LIST");
			intentFilter.addAction("android.intent.action.DOWNLOAD_HIDE");
			context.registerReceiver(downloadReceiver, intentFilter);
		}catch(Throwable e){
			DspLogger.printStackTrace(e);
		}
	}
	
	

	/**
	 * The unlocked check skips the lock once the instance exists. The second check inside the lock
	 * stops two threads that both saw null from building two managers. Only the first Context
	 * passed in is used for construction.
	 */
	private static void ensureInstance(Context CONTEXT){
		if (instance == null) {
			synchronized(DownloadManager2.class){
				if (instance == null) {
					instance = new DownloadManager2(CONTEXT);
				}
			}
		}
	}
	
	public static void init(Context CONTEXT){
		ensureInstance(CONTEXT);
	}
	
	/**
	 * 加载数据库里面所有数据
	 */
	private void loadAllDownloads(){
		// The map is cleared and refilled under its own lock. If reading a row throws, the loop
		// stops and the map keeps only the rows read so far; the cursor is still closed in
		// finally.
		synchronized(downloadsById){
			downloadsById.clear();
			Cursor cursor = DownloadDatabase.queryCursor(context);
			if(cursor != null){
				try{
					cursor.moveToFirst();
					while(!cursor.isAfterLast()){
						DownloadTaskInfo taskInfo = DownloadDatabase.readRow(cursor);
						if(taskInfo != null){
							taskInfo.downloadCallback = scheduler;
							downloadsById.put(taskInfo.downloadId, taskInfo);
						}
						cursor.moveToNext();
					}
				}catch(Throwable e){
					DspLogger.printStackTrace(e);
				}finally{
					cursor.close();
				}
			}
		}
	}
	
	/**
	 * 根据未下载URL获取对于的下载实体
	 */
	public static DownloadTaskInfo getDownloadByUri(final Context CONTEXT, final String uri) {
		// Null or empty input returns null without creating the manager.
		if (TextUtils.isEmpty(uri)) {
			return null;
		}
		ensureInstance(CONTEXT);
		return loadDownloadInfo(CONTEXT, instance.scheduler, DataUtils.toTrimmedString(Uri.parse(uri)));
	}
	
	public static int getRunningTaskCount(final Context CONTEXT) {
		ensureInstance(CONTEXT);
		// Counts tasks with status 192 in memory, not in the database, so a task that was just
		// added counts only after an update pass has loaded it.
		synchronized(instance.downloadsById){
			int count = 0;
			List<DownloadTaskInfo> taskInfos = new ArrayList<DownloadTaskInfo>(instance.downloadsById.values());
			if (taskInfos.isEmpty()) {
				return 0;
			}
			
			for (DownloadTaskInfo taskInfo : taskInfos) {
				if (taskInfo.status == 192) {
					count += 1;
				}
			}
			
			DspLogger.debug("DSP_DOWNLOAD", "DownloadListManager.getRunningTaskCount("+count+")");
			return count;
		}
	}
	
	public static String getDownloadPath(final Context CONTEXT, final long downloadId) {
		ensureInstance(CONTEXT);
		// Reads only the in-memory map, so it returns null for unknown ids and for ids no update
		// pass has loaded yet.
		if (instance.downloadsById != null && instance.downloadsById.containsKey(downloadId)) {
			DownloadTaskInfo taskInfo = instance.downloadsById.get(downloadId);
			if (null != taskInfo) {
				// The value returned is the filePath field of the task.
				return taskInfo.filePath;
			}
		}
		return null;
	}
	/**
	 * 添加下载任务
	 */
	public static long addDownload(final Context CONTEXT, DownloadRequest taskRequest) {
		// The result stays -1 when anything in the try block throws; the exception is logged, not
		// rethrown.
		long taskId = -1;
		try{
			taskId = DownloadDatabase.insert(CONTEXT, taskRequest);
			// Only the row is written here. A later update pass loads it into the map and calls
			// startDownload on it.
			refreshDownloads(CONTEXT);
			DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>添加下载任务["+ (taskRequest!=null?taskRequest.uri:"-null-") +"]成功, 下载任务Id["+taskId+"].");
		}catch(Throwable e){
			DspLogger.error("DSP_DOWNLOAD", "<DSP下载>添加下载任务[" + (taskRequest!=null?taskRequest.uri:"-null-") +"]异常.", e);
		}
		return taskId;
	}
	
	/**
	 * (批量)删除下载任务
	 */
	public static int deleteDownloads(Context CONTEXT, long... ids) {
		// Null or empty ids throw instead of deleting nothing.
		if (ids == null || ids.length == 0) {
			throw new IllegalArgumentException("input param 'ids' can't be null");
		}
		
		// Only database rows are removed, and no pass is triggered. The map entry and its file are
		// dropped by removeDownload on a later pass whose scan no longer returns the id.
		int count = DownloadDatabase.deleteByIds(CONTEXT, ids);
		return count;
	}
	
	public static int deleteDownloadByUri(Context CONTEXT, String uri) {
		int count = DownloadDatabase.deleteByUri(CONTEXT, uri);
		return count;
	}
	/**
	 * 恢复下载（Pause-->Resume）
	 */
	public static void resumeDownload(Context CONTEXT, long... ids) {
		// Rows whose mapped status is neither 4 nor 16 are logged and left unchanged. The accepted
		// rows get status 190 and control 0 in one update, and then a pass picks them up.
		// Exceptions are logged and swallowed, so callers get no failure signal.
		try {
			List<DownloadTaskInfo> taskInfos = DownloadDatabase.queryByIds(CONTEXT, ids);
			if (null == taskInfos || taskInfos.isEmpty()) {
				return;
			}
			
			List<Long> downloadIds = new ArrayList<Long>();
			for (DownloadTaskInfo taskInfo : taskInfos) {
				if (taskInfo == null) {
					continue;
				}
				int status = DownloadTaskInfo.mapStatusCode(taskInfo.status);
				if (status != 4 && status != 16) {
					DspLogger.error("DSP_DOWNLOAD", "Cann only resume a paused download: " + taskInfo.downloadId);
					continue;
				}
				downloadIds.add(taskInfo.downloadId);
			}
			ContentValues values = new ContentValues();
			values.put("status", 190);
			values.put("control", 0);
			DownloadDatabase.updateByIds(CONTEXT, values, downloadIds);
			refreshDownloads(CONTEXT);
		} catch (Throwable e) {
			DspLogger.error("DSP_DOWNLOAD", "DownloadManger.resumeDownload(error, " + e.getMessage() + ")", e);
		}
	}
	
	/**
	 * 重启下载（Restart）
	 */
	public void restartDownload(Context CONTEXT, long... ids) {
		// Accepts mapped status 8 or 16 and resets progress: current_bytes becomes 0, total_bytes
		// -1, down_cache_path null and status 190. Unlike resumeDownload, this is an instance
		// method and does not touch control.
		try {
			List<DownloadTaskInfo> taskInfos = DownloadDatabase.queryByIds(CONTEXT, ids);
			if (null == taskInfos || taskInfos.isEmpty()) {
				return;
			}
			
			List<Long> downloadIds = new ArrayList<Long>();
			for (DownloadTaskInfo taskInfo : taskInfos) {
				if (taskInfo == null) {
					continue;
				}
				int status = DownloadTaskInfo.mapStatusCode(taskInfo.status);
				if (status != 8 && status != 16) {
					DspLogger.error("DSP_DOWNLOAD", "Cannot restart incomplete download: " + taskInfo.downloadId);
					continue;
				}
				downloadIds.add(taskInfo.downloadId);
			}
			
			ContentValues values = new ContentValues();
			values.put("current_bytes", 0);
			values.put("total_bytes", -1);
			values.putNull("down_cache_path");
			values.put("status", 190);
			DownloadDatabase.updateByIds(CONTEXT, values, downloadIds);
			refreshDownloads(CONTEXT);
		} catch (Throwable e) {
			DspLogger.error("DSP_DOWNLOAD", "DownloadManger.restartDownload(error, " + e.getMessage() + ")", e);
		}
	}
	
	/**
	 * Looks the task up by original URI in the database rather than the map, so the result
	 * reflects the stored row even before any pass has loaded it.
	 */
	public static DownloadTaskInfo loadDownloadInfo(final Context CONTEXT, final DownloadScheduler downloadCallback, final String uri) {
		if (TextUtils.isEmpty(uri)) {
			return null;
		}
		DownloadTaskInfo taskInfo = DownloadDatabase.queryByOriginalUri(CONTEXT, uri);
		if(taskInfo != null){
			taskInfo.downloadCallback = downloadCallback;
		}
		return taskInfo;
	}
	
	public static int deleteDownloadById(Context CONTEXT, long downloadId){
		return DownloadDatabase.deleteByIds(CONTEXT, downloadId);
	}
	
	/**
	 * Registers every _id with the scheduler. An exception stops the scan and is printed, and ids
	 * read before it stay registered.
	 */
	private void registerExistingIds() {
		Cursor cursor = DownloadDatabase.queryCursor(context);
		if (null == cursor) {
			return;
		}
		
		try {
			int columnId = cursor.getColumnIndexOrThrow("_id");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				long downloadId = cursor.getLong(columnId);
				scheduler.trackDownloadId(downloadId);
				cursor.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
	}
	
	public static void refreshDownloads(final Context CONTEXT){
		updateFromProvider(CONTEXT, false);
	}
	
	
	public static void updateFromProvider(final Context CONTEXT, final boolean networkChanged){
		DownloadManager2.ensureInstance(CONTEXT);
		synchronized(DownloadManager2.class){
			instance.updateRequested = true;
			DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>updateFromProvider::->当前类["+instance+", "+instance.updateThread+"]");
			// If a thread already exists, only the flag is set and that thread sees it at its next
			// loop check; the networkChanged value is then dropped. With no network nothing
			// starts, but updateRequested stays true so that a later call that finds a network
			// starts a thread.
			if(instance.updateThread == null && NetworkUtils.isNetworkAvailable(instance.scheduler)){
				instance.updateThread = instance.new UpdateThread(instance.context, networkChanged);
				instance.scheduler.scheduleUpdate(instance.updateThread);
			}else if(instance.updateThread == null){
				DspLogger.info("DSP_DOWNLOAD", "<DSP下载>updateFromProvider::->网络不可用.");
			}
		}
	}
	
	/**
	 * retryAfter is a delay; the alarm fires at scheduler.currentTime() + retryAfter. For example,
	 * the daily-limit case passes 1,800,000, which sets the alarm 30 minutes ahead.
	 */
	private void scheduleRetry(final long retryAfter){
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if(alarmManager == null){
			DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>couldn't get alarm manager");
			return;
		}
		
		Intent intent = new Intent();
		intent.setAction("android.intent.action.DOWNLOAD_WAKEUP");
		long downloadRunTime = scheduler.currentTime() + retryAfter;
		alarmManager.set(AlarmManager.RTC_WAKEUP, downloadRunTime, 
				PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT));
		DspLogger.info("DSP_DOWNLOAD", "<DSP下载>启动定时任务进行重试, 执行等待时间"+retryAfter+"ms.");
	}
	
	/**
	 * Deletes rows one at a time from the front of the query result, which is sorted on
	 * last_modified_time, until 100 rows matching status >= '200' remain.
	 */
	private void trimDatabase(final Context CONTEXT) {
		Cursor cursor = null;
		try{
			cursor = DownloadDatabase.queryCursorOrdered(CONTEXT, 
					new String[] { "_id" }, 
					" status >= '200'", 
					null, "last_modified_time");
			if(cursor == null){
				DspLogger.error("DSP_DOWNLOAD", "<DSP下载>trimDatabase::->null cursor in trimDatabase");
				return;	
			}
			if(cursor.moveToFirst()){
				// 只保留最近的 100 条已结束任务
				int fullFilledRowCount = cursor.getCount() - 100;
				int idColumnIndex = cursor.getColumnIndexOrThrow("_id");
				for(;fullFilledRowCount > 0; --fullFilledRowCount){
					long downloadId = cursor.getLong(idColumnIndex);
					DownloadDatabase.deleteWhere(CONTEXT, " _id = ?", new String[]{String.valueOf(downloadId)});
					// Stops early if the cursor runs out before the count reaches zero.
					if(!cursor.moveToNext()){
						break;
					}
				}
			}
		} catch(Throwable e){
			DspLogger.printStackTrace(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
	/**
	 * 重置流量消耗瞬间数据
	 */
	public static void resetTrafficConsumption(final Context CONTEXT, final long downloadId, final long atomicBytes){
		// Non-positive ids are ignored.
		if(downloadId <= 0){
			return ;
		}
		ensureInstance(CONTEXT);
		DownloadTaskInfo taskInfo = null;
		if(instance.downloadsById != null && instance.downloadsById.containsKey(downloadId)){
			taskInfo = instance.downloadsById.get(downloadId);
		}
		// Stores the larger of atomicBytes and the task's currentBytes. With currentBytes 5000 and
		// atomicBytes 3000, 5000 is stored; for a task not in memory, atomicBytes is used.
		long maxConsumed = atomicBytes;
		if(taskInfo != null && taskInfo.currentBytes > atomicBytes){
			maxConsumed = taskInfo.currentBytes;
		}
		
		ContentValues contentValues = new ContentValues();
		contentValues.put("down_failed_count", 0);
		if(taskInfo != null){
			taskInfo.failedCount = 0;
		}
		try{
			// The daily JSON is rebuilt with only today's yyyyMMdd key, so earlier days are
			// dropped from both the row and the in-memory task. If building it throws, that column
			// is left out while the other columns are still written.
			JSONObject trafficJson = new JSONObject();
			trafficJson.put(DateUtils.formatNow("yyyyMMdd"), maxConsumed);
			contentValues.put("single_day_consum_size", trafficJson.toString());
			if(taskInfo != null){
				taskInfo.dailyTraffic = trafficJson;
			}
		}catch(Throwable e){
			DspLogger.printStackTrace(e);
		}
		contentValues.put("total_consum_size", maxConsumed);
		if(taskInfo != null){
			taskInfo.bytesConsumed = maxConsumed;
		}
		contentValues.put("insert_time", System.currentTimeMillis());
		DownloadDatabase.updateWhere(CONTEXT, contentValues, " _id = ?", new String[]{String.valueOf(downloadId)});
		DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>重置下载任务["+downloadId+", "+(taskInfo != null ? taskInfo.url : "NULL")+"]对应流量消耗["+maxConsumed+"]信息.");
	}
	/**
	 * Runs passes until no request is pending. On each pass it checks that it is still the thread
	 * stored in updateThread.
	 */
	private class UpdateThread extends Thread{
		private Context context;
		private boolean networkChanged;
		
		public UpdateThread(Context context, boolean networkchaged){
			super("DownloadManager");
			this.context = context;
			this.networkChanged = networkchaged;
		}
		
		@Override
		public void run() {
			DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>UpdateThread.run()");
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
			Cursor cursor = null;
			
			//1.清理数据库
			trimDatabase(context);
			// Holds the shortest positive delay found in the last completed pass. Long.MAX_VALUE
			// means none was found, and then no alarm is set on exit.
			long nextTime = Long.MAX_VALUE;
			while (true) {
				// The lock is the class, as in updateFromProvider, which sets updateRequested and
				// updateThread under the class lock, so the two sides are guarded by the same
				// monitor.
				synchronized (DownloadManager2.class) {
					// A thread that is no longer the registered one fails here instead of running
					// a parallel pass.
					if (this != updateThread) {
						throw new IllegalStateException("multiple UpdateThreads in DownloadManager");
					}
					// The thread exits only inside the lock, after clearing updateThread. A
					// concurrent updateFromProvider either sets the flag before this check, so the
					// pass repeats, or sees null and starts a new thread.
					if(!updateRequested){
						updateThread = null;
						if(nextTime != Long.MAX_VALUE){
							scheduleRetry(nextTime);
						}
						return;
					}
					updateRequested = false;
				}

				// One timestamp is shared by every task in the pass, so all delays are measured
				// from the same moment.
				long inserttime = scheduler.currentTime();
				// Starts as every id held in memory; ids still left after a full scan are tasks the
				// database no longer returns and are removed below. A scan that throws removes none.
				Set<Long> idsNoLongerInProvider = null;
				if (downloadsById != null) {
					idsNoLongerInProvider = new HashSet<Long>(downloadsById.keySet());
				}
				
				try{
					nextTime = Long.MAX_VALUE;
					cursor = DownloadDatabase.queryCursor(context);
					if(cursor == null){
						// A null cursor goes straight back to the loop check; this pass skips the
						// removal and notification steps.
						continue;
					}
					
					cursor.moveToFirst();
					while(!cursor.isAfterLast()){
						DownloadTaskInfo taskInfo = DownloadDatabase.readRow(cursor);
						if(taskInfo == null){
							cursor.moveToNext();
							continue;
						}
						
						// Tasks with status 192 bypass both limit checks.
						if(taskInfo.status != 192){
							if(taskInfo.isExceedingLimits()){
								// The over-limit row is deleted from the database. Its id stays in
								// idsNoLongerInProvider, so a copy already in memory is also
								// removed, with its file, later in this pass.
								DownloadDatabase.deleteByIds(context, new long[]{taskInfo.downloadId});
								cursor.moveToNext();
								continue;
							}
							// A task over its daily limit is kept in memory but is not updated or
							// started. It caps the next retry at 30 minutes, which is 1,800,000.
							if(!taskInfo.isWithinDailyLimit()){
								long delayTime = 30 * 60 * 1000L;
								// 保留该任务, 避免被当作已从数据库移除
								if(idsNoLongerInProvider != null){
									idsNoLongerInProvider.remove(taskInfo.downloadId);
								}
								
								if(nextTime > delayTime){
									nextTime = delayTime;
								}
								DspLogger.info("DSP_DOWNLOAD", "<DSP下载>下载任务已经超时当日可消耗流量, 下载ID["+taskInfo.downloadId+"], 下载状态["+taskInfo.status+"], 需等待"+nextTime+"再进行重试.");
								cursor.moveToNext();
								continue;
							}
						}
						DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>从DB中查询出最新信息, 下载ID["+taskInfo.downloadId+"], 下载状态["+taskInfo.status+"].");
						
						taskInfo.downloadCallback = scheduler;
						
						if(idsNoLongerInProvider != null){
							idsNoLongerInProvider.remove(taskInfo.downloadId);
						}
						
						// A known task keeps its object: the row is copied into the existing
						// object, so references held elsewhere see the new values.
						DownloadTaskInfo oldDownload = downloadsById.get(taskInfo.downloadId);
						if(oldDownload != null){
							updateDownload(context, oldDownload, taskInfo, inserttime, networkChanged);
						}else{
							oldDownload = insertDownload(context, taskInfo, inserttime, networkChanged);
						}
						
						// Only positive delays count toward nextTime.
						long nextActionTime = oldDownload.getNextActionDelay(inserttime);
						if(nextActionTime > 0 && nextActionTime < nextTime){
							nextTime = nextActionTime;
						}
						cursor.moveToNext();
					}
				}catch(Throwable e){
					DspLogger.printStackTrace(e);
					// After a failed scan nothing is removed, because a partial scan cannot show
					// which ids are gone.
					idsNoLongerInProvider = null;
				}finally{
					if(cursor != null){
						cursor.close();
					}
				}
				
				// networkChanged applies only to the first pass after the thread is created.
				networkChanged = false;
				if(idsNoLongerInProvider != null){
					for(Long id : idsNoLongerInProvider){
						removeDownload(id);
					}
				}
				
				// The notifier receives the HashMap's live values view, not a copy.
				notifier.notifyChanged(downloadsById.values());
			}
		}
	}
	
	/**
	 * Synchronized on the manager as well as on the map lock, so insertDownload and updateDownload
	 * never run at the same time.
	 */
	private synchronized DownloadTaskInfo insertDownload(Context context, DownloadTaskInfo info, long inserttime, boolean networkChanged) {
		synchronized(downloadsById){
			downloadsById.put(info.downloadId, info);
		}
		DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>insertDownload::->添加下载任务["+info.downloadId+"], 是否为网络切换["+networkChanged+"]");
		info.startDownload(context, inserttime, networkChanged);
		return info;
	}
	
	private synchronized void updateDownload(Context context, DownloadTaskInfo oldDownload, DownloadTaskInfo newDownload,  long inserttime, boolean networkChanged){
		// Visibility and status are read before copyTo, because after the copy the old object
		// holds the new values.
		int oldVisibility = oldDownload.notificationVisibility;
		int oldStatus = oldDownload.status;
		
		//copy newDownload to oldDownload
		newDownload.copyTo(oldDownload);
		
		// scanFlag means visibility changed away from 1 while the new status is active; stateFlag
		// means the task moved from an inactive to an active status. Either flag registers the id
		// with the scheduler, and only stateFlag also passes the whole task.
		boolean scanFlag = (oldVisibility == 1) &&
				newDownload.notificationVisibility != 1 &&
				DownloadStatusUtils.isActiveStatus(newDownload.status);
		boolean stateFlag = !DownloadStatusUtils.isActiveStatus(oldStatus) && DownloadStatusUtils.isActiveStatus(newDownload.status);
		
		if(scanFlag || stateFlag){
			scheduler.trackDownloadId(oldDownload.downloadId);
			if(stateFlag){
				scheduler.trackDownload(oldDownload);
			}
		}
		DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>updateDownload::->修改下载任务["+newDownload.downloadId+", "+scanFlag+", "+stateFlag+"], 是否为网络切换["+networkChanged+"]");
		//start New Download
		oldDownload.startDownload(context, inserttime, networkChanged);
	}
	
	/**
	 * Called only with ids from the map's key set taken in the same pass. Status 192 becomes 490,
	 * the file at filePath is deleted and the delete result is ignored.
	 */
	private void removeDownload(long id){
		DownloadTaskInfo info = downloadsById.get(id);
		if(info.status == 192){
			info.status = 490;
		}
		if(!TextUtils.isEmpty(info.filePath)){
			File file = new File(info.filePath);
			file.delete();
		}
		scheduler.trackDownloadId(info.downloadId);
		synchronized(downloadsById){
			downloadsById.remove(info.downloadId);
		}
	}
	
	/**
	 * 具体打包请求类
	 *
	 */
	public static class DownloadRequest {
		/**
		 * Defaults: metered and roaming networks allowed, visibility -1, not hidden.
		 */
		public Uri uri;
		public CharSequence title;
		public CharSequence description;
		public String mimeType;
		public boolean allowedOverMetered = true;
		public String downCachePath;
		public int visibility = -1;
		public boolean allowedOverRoaming = true;
		public String name;
		public String userAgent;
		public Uri destinationUri;
		public boolean hidden = false;
		 
		public JSONObject headers;
		 
		public static final int VISIBILITY_VISIBLE_NOTIFY_COMPLETED = 1;
		
		public static final int VISIBILITY_HIDDEN = 2;
		
		/**
		 * Only http and https schemes are accepted, compared without case. A null URI throws
		 * NullPointerException and any other scheme throws IllegalArgumentException.
		 */
		public DownloadRequest(Uri uri){
			if(uri == null){
				throw new NullPointerException();
			}
			String scheme = uri.getScheme();
			if(TextUtils.isEmpty(scheme) 
					|| (!scheme.equalsIgnoreCase("http") 
							&& !"https".equalsIgnoreCase(scheme))){
				throw new IllegalArgumentException("Can only download HTTP URIs: "
		                + uri);
			}
			this.uri = uri;
		}

		public DownloadRequest setTitle(CharSequence title) {
			this.title = title;
			return this;
		}
		
		public DownloadRequest setDescription(CharSequence description) {
			this.description = description;
			return this;
		}
		
		public DownloadRequest setDownCachePath(String downCachePath){
			// An empty path also throws NullPointerException, not only null.
			if (TextUtils.isEmpty(downCachePath)) {
				throw new NullPointerException("downCachePath cannot be null");
			}
			this.downCachePath = downCachePath;
			return this;
		}
		
		public DownloadRequest setMimeType(String mime){
			this.mimeType = mime;
			return this;
		}
		
		public DownloadRequest setAllowedOverMetered(boolean allowedOverMetered) {
			this.allowedOverMetered = allowedOverMetered;
			return this;
		}
		
		public DownloadRequest setVisibility(int visibility) {
			this.visibility = visibility;
			return this;
		}
		
		public DownloadRequest setAllowedOverRoaming(boolean allowedOverRoaming) {
			this.allowedOverRoaming = allowedOverRoaming;
			return this;
		}
		
		public DownloadRequest setHidden(boolean hidden){
			this.hidden = hidden;
			return this;
		}
		
		/**
		 * Add an HTTP header to be included with the download request.
		 *
		 * @param header HTTP header name
		 * @param value header value
		 */
		public synchronized DownloadRequest addRequestHeader(final String header, final String value){
			// Names containing ':' are rejected, and a null value is stored as an empty string.
			// Adding the same name again replaces the earlier value because JSONObject keys are
			// unique. The method is synchronized so the lazy creation of headers and the put are
			// not interleaved across threads.
			if (header == null) {
				throw new NullPointerException("header cannot be null");
			}
			if (header.contains(":")) {
				throw new IllegalArgumentException("header may not contain ':'");
			}
			String _value = "";
			if (value != null) {
				_value = value;
			}
			if(headers == null){
				headers = new JSONObject();
			}
			try {
				headers.put(header, _value);
			} catch (Throwable e) {
				e.printStackTrace();
			}
			
			return this;
		}
	}
}
