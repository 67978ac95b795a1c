/*
 * Keeps an in-memory map of download tasks in step with the rows in DownloadDatabase and drives
 * them through a background update pass. The public static entry points create the lazy singleton
 * and write to the database (enqueue, resume, restart, traffic reset), then call refresh. refresh
 * marks an update as requested and starts an UpdateThread only when none is running and the
 * network is available. That thread rescans every row and merges each into mDownloads with
 * insertDownload or updateDownload, which starts the task. It then drops entries whose rows are
 * gone and refreshes notifications, and when no new request arrived it clears itself and may set a
 * wakeup alarm.
 */
package com.android.sdk.ad.dsp.framework.downloads;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import com.bytedance.bdtracker.DownloadDatabase;
import com.bytedance.bdtracker.DownloadTask;
import com.bytedance.bdtracker.DspLog;
import com.bytedance.bdtracker.StringUtils2;
import com.bytedance.bdtracker.TimeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * A single instance lives in sInstance; most public methods are static and reach the shared state
 * through it, while restartDownload needs an instance.
 */
public class DownloadManager2 {
    /**
     * 下载状态类别, 与 {@link DownloadTask#toStatusClass(int)} 的返回值对应
     */
    public static final int STATUS_PENDING = 1;
    /**
     * Each status class is a distinct power of two; resumeDownload and restartDownload compare
     * toStatusClass results against these values.
     */
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_SUCCESSFUL = 8;
    public static final int STATUS_FAILED = 16;

    private static volatile DownloadManager2 sInstance = null;

    private Context mContext;
    private DownloadReceiver mReceiver;
    private SystemFacade mSystemFacade;
    private DownloadNotifier mNotifier;
    /**
     * Keyed by downloadId; filled by loadDownloads, grown by insertDownload and shrunk by
     * deleteDownload, and iterated by the update pass and the static queries.
     */
    private Map<Long, DownloadTask> mDownloads;
    /**
     * Non-null while an update pass is running; the thread clears it itself under the class lock
     * just before it returns.
     */
    private UpdateThread mUpdateThread;
    /**
     * Set by updateFromProvider and cleared by UpdateThread, both under DownloadManager2.class, so
     * a request that arrives during a pass causes one more pass instead of being lost.
     */
    private boolean mUpdateRequested;

    private DownloadManager2(Context context) {
        mContext = context;
        mSystemFacade = new SystemFacadeImpl(mContext);
        // The facade must exist before loadPendingIds, which hands every stored id to it.
        mNotifier = new DownloadNotifier(this.mContext, this.mSystemFacade);
        loadPendingIds();

        // The map is created before loadDownloads because that method locks on it and fills it.
        mDownloads = Collections.synchronizedMap(new HashMap<Long, DownloadTask>());
        loadDownloads();

        // Receiver registration failures are only logged, so the manager still works through
        // refresh calls even without these broadcasts.
        try {
            mReceiver = new DownloadReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction("android.intent.action.DOWNLOAD_WAKEUP");
            filter.addAction("android.intent.action.DOWNLOAD_OPEN");
            filter.addAction("android.intent.action.DOWNLOAD_LIST");
            filter.addAction("android.intent.action.DOWNLOAD_HIDE");
            mContext.registerReceiver(mReceiver, filter);
        } catch (Throwable ex) {
            DspLog.printStackTrace(ex);
        }
    }

    /**
     * Double-checked creation; sInstance is volatile.
     */
    private static void ensureInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadManager2.class) {
                if (sInstance == null) {
                    sInstance = new DownloadManager2(context);
                }
            }
        }
    }

    public static void init(Context context) {
        ensureInstance(context);
    }

    /**
     * Rebuilds the map from every stored row, skipping rows that readDownloadTask returns as null,
     * and gives each task the facade as its callback. If reading throws, the error is logged and
     * the map keeps the tasks added before the failure.
     */
    private void loadDownloads() {
        synchronized (this.mDownloads) {
            this.mDownloads.clear();
            Cursor cursor = DownloadDatabase.queryAllDownloads(mContext);
            try {
                if (cursor != null) {
                    cursor.moveToFirst();
                    DownloadTask download;
                    while (!cursor.isAfterLast()) {
                        download = DownloadDatabase.readDownloadTask(cursor);
                        if (download != null) {
                            download.downloadCallback = mSystemFacade;
                            mDownloads.put(download.downloadId, download);
                        }
                        cursor.moveToNext();
                    }
                }
            } catch (Throwable ex) {
                DspLog.printStackTrace(ex);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public static DownloadTask getDownloadByUri(Context context, String downloadUrl) {
        // An empty URL returns null before the singleton is even created.
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        ensureInstance(context);
        // The URL is parsed and hashed, and the lookup goes to the database by that hash rather
        // than to mDownloads.
        return getDownloadByUri(context, sInstance.mSystemFacade, StringUtils2.hashUri(Uri.parse(downloadUrl)));
    }

    /**
     * Counts tasks whose status equals 192, the same code the update pass exempts from its limit
     * checks. The map values are copied under the map lock so the count is taken from one
     * consistent snapshot.
     */
    public static int getRunningTaskCount(Context context) {
        int result = 0;
        DownloadManager2.ensureInstance(context);
        synchronized (sInstance.mDownloads) {
            List<DownloadTask> downloads = new ArrayList<DownloadTask>(sInstance.mDownloads.values());
            // An empty map returns here, so no debug line is logged for a zero count.
            if (downloads.isEmpty()) return 0;
            for (DownloadTask task : downloads) {
                if (task.status == 192) {
                    result++;
                }
            }
        }
        DspLog.debug("DSP_DOWNLOAD", "DownloadListManager.getRunningTaskCount(" + result + ")");
        return result;
    }

    public static String getLocalFilePath(Context context, long downloadId) {
        DownloadManager2.ensureInstance(context);
        DownloadTask task;
        // Each call locks the synchronized map, but unlike getRunningTaskCount the check and the
        // get are not one locked step.
        if (sInstance.mDownloads == null
                || !sInstance.mDownloads.containsKey(downloadId)) return null;
        task = sInstance.mDownloads.get(downloadId);
        if (task != null) {
            // Returns the task's file path field as the local path.
            return task.filePath;
        }
        return null;
    }

    /**
     * 添加下载任务
     *
     * @param context 执行参数
     * @param request 请求参数
     * @return 下载任务Id{@code DownloadTask#downloadId}
     */
    public static long enqueue(Context context, DownloadRequest request) {
        // Stays -1 only if the insert throws; if the insert succeeds and refresh then throws, the
        // new id is still returned and the error is logged.
        long id = -1;
        try {
            id = DownloadDatabase.insert(context, request);
            refresh(context);
            DspLog.debug("DSP_DOWNLOAD", "<DSP下载>添加下载任务[" +
                    (request != null ? request.mUri : "-null-") + "]成功, 下载任务Id[" + id + "].");
        } catch (Throwable e) {
            DspLog.errorWithThrowable("DSP_DOWNLOAD", "<DSP下载>添加下载任务[" +
                    (request != null ? request.mUri : "-null-") + "]异常.", e);
        }
        return id;
    }

    /**
     * Deletes database rows only; the in-memory task and its file go when a later update pass
     * finds the id missing, and no refresh is triggered here.
     */
    public static int remove(Context context, long... ids) {
        if (ids == null || ids.length == 0) {
            throw new IllegalArgumentException("input param 'ids' can't be null");
        }
        return DownloadDatabase.deleteByIds(context, ids);
    }

    /**
     * Like remove, this touches only the database and starts no update pass.
     */
    public static int removeByUri(Context context, String uri) {
        return DownloadDatabase.deleteByUri(context, uri);
    }

    /**
     * 恢复下载
     * @param downLoadIds 下载任务ID
     */
    public static void resumeDownload(Context context, long... downLoadIds) {
        try {
            // Tasks whose status class is paused or failed are collected; every other task is
            // logged and left unchanged.
            List<DownloadTask> tasks = DownloadDatabase.queryByIds(context, downLoadIds);
            if (tasks == null || tasks.isEmpty()) return;
            List<Long> ids = new ArrayList<Long>();
            for (DownloadTask task : tasks) {
                if (task == null) continue;
                switch (DownloadTask.toStatusClass(task.status)) {
                    case STATUS_PAUSED:
                    case STATUS_FAILED:
                        ids.add(task.downloadId);
                        break;
                    default:
                        DspLog.error("DSP_DOWNLOAD", "Cann only resume a paused download: " + task.downloadId);
                        break;
                }
            }
            // The collected rows get status 190 and control 0, and the refresh that follows lets
            // an update pass read and start them.
            ContentValues values = new ContentValues();
            values.put("status", 190);
            values.put("control", 0);
            DownloadDatabase.updateByIds(context, values, ids);
            refresh(context);
        } catch (Throwable e) {
            DspLog.errorWithThrowable("DSP_DOWNLOAD",
                    "DownloadManger.resumeDownload(error, " + e.getMessage() + ")", e);
        }
    }

    /**
     * 重新开始下载, 重置下载进度
     * @param downLoadIds 下载任务ID
     */
    public void restartDownload(Context context, long... downLoadIds) {
        // Only successful or failed tasks are restarted; the stored progress is reset to 0 of -1
        // total bytes and the cache path is cleared, so the download begins again from scratch.
        try {
            List<DownloadTask> tasks = DownloadDatabase.queryByIds(context, downLoadIds);
            if (tasks == null || tasks.isEmpty()) return;
            List<Long> ids = new ArrayList<Long>();
            for (DownloadTask task : tasks) {
                if (task == null) continue;
                switch (DownloadTask.toStatusClass(task.status)) {
                    case STATUS_SUCCESSFUL:
                    case STATUS_FAILED:
                        ids.add(task.downloadId);
                        break;
                    default:
                        DspLog.error("DSP_DOWNLOAD", "Cannot restart incomplete download: " + task.downloadId);
                        break;
                }
            }
            ContentValues values = new ContentValues();
            values.put("current_bytes", 0);
            values.put("total_bytes", -1);
            values.putNull("down_cache_path");
            // As in resumeDownload, a refresh follows so an update pass picks the tasks up.
            values.put("status", 190);
            DownloadDatabase.updateByIds(context, values, ids);
            refresh(context);
        } catch (Throwable e) {
            DspLog.errorWithThrowable("DSP_DOWNLOAD",
                    "DownloadManger.restartDownload(error, " + e.getMessage() + ")", e);
        }
    }

    /**
     * An empty hash returns null; a found task gets the given facade as its callback before it is
     * returned.
     */
    public static DownloadTask getDownloadByUri(Context context, SystemFacade facade, String uriHash) {
        if (TextUtils.isEmpty(uriHash)) return null;
        DownloadTask task = DownloadDatabase.queryByUri(context, uriHash);
        if (task != null) {
            task.downloadCallback = facade;
        }
        return task;
    }

    /**
     * Reads the status straight from the database, so it can differ from the in-memory task until
     * the next pass.
     */
    public static int getDownloadStatus(Context context, long downloadId) {
        return DownloadDatabase.queryStatus(context, downloadId);
    }

    /**
     * Pre-load the ids of all stored downloads into the system facade.
     */
    private void loadPendingIds() {
        // Runs in the constructor before loadDownloads and passes each stored _id to
        // syncPendingId. A missing _id column throws from getColumnIndexOrThrow, which is caught
        // and printed while the cursor is still closed.
        Cursor cursor = DownloadDatabase.queryAllDownloads(mContext);
        if (cursor == null) return;
        try {
            final int idColumn = cursor.getColumnIndexOrThrow("_id");
            for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                mSystemFacade.syncPendingId(id);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
    }

    public static void refresh(Context context) {
        // A plain refresh never marks the pass as a network change.
        updateFromProvider(context, false);
    }

    /**
     * The request flag is set even when no thread starts. With no network it stays set, so the
     * next thread that starts runs a pass for it. networkChange takes effect only when a new
     * thread is created here; if a thread is already running, the value is dropped.
     */
    public static void updateFromProvider(Context context, boolean networkChange) {
        DownloadManager2.ensureInstance(context);
        synchronized (DownloadManager2.class) {
            sInstance.mUpdateRequested = true;
            DspLog.debug("DSP_DOWNLOAD", "<DSP下载>updateFromProvider::->当前类["
                    + sInstance + ", " + sInstance.mUpdateThread + "]");
            if (sInstance.mUpdateThread == null
                    && NetworkHelper.isNetworkAvailable(sInstance.mSystemFacade)) {
                sInstance.mUpdateThread = sInstance.new UpdateThread(sInstance.mContext, networkChange);
                sInstance.mSystemFacade.startThread(sInstance.mUpdateThread);
            } else if (sInstance.mUpdateThread == null) {
                DspLog.info("DSP_DOWNLOAD", "<DSP下载>updateFromProvider::->网络不可用.");
            }
        }
    }

    /**
     * Inner thread that loops over full database scans until a pass ends with no new request
     * pending.
     */
    private class UpdateThread extends Thread {

        private Context mContext;
        private boolean mIsNetworkChange;

        public UpdateThread(Context context, boolean isNetworkChange) {
            super("DownloadManager");
            this.mContext = context;
            this.mIsNetworkChange = isNetworkChange;
        }

        @Override
        public void run() {
            DspLog.debug("DSP_DOWNLOAD", "<DSP下载>UpdateThread.run()");
            // Background priority keeps the scan loop from competing with foreground work.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            Set<Long> idsNoLongerInDatabase = null;
            // Trimming runs once per thread start, before the first pass. The ids it deletes are
            // then missing from that pass's scan, so their in-memory tasks and files are dropped
            // by the sweep.
            trimDatabase(mContext);
            long nextActionMillis = Long.MAX_VALUE;
            while (true) {
                // The loop locks on the class, the same monitor updateFromProvider uses to set
                // mUpdateRequested and mUpdateThread.
                synchronized (DownloadManager2.class) {
                    if (DownloadManager2.this.mUpdateThread != this) {
                        throw new IllegalStateException("multiple UpdateThreads in DownloadManager");
                    }
                    // No new request means this pass is the last. nextActionMillis still holds the
                    // value from the previous scan, because it is only reset after this block, so
                    // the alarm uses that pass's shortest delay.
                    if (!DownloadManager2.this.mUpdateRequested) {
                        DownloadManager2.this.mUpdateThread = null;
                        if (nextActionMillis != Long.MAX_VALUE) {
                            DownloadManager2.this.scheduleRetry(nextActionMillis);
                        }
                        return;
                    }
                    // Cleared before scanning, so a refresh during the scan sets it again and
                    // forces one more pass.
                    DownloadManager2.this.mUpdateRequested = false;
                }

                final long now = DownloadManager2.this.mSystemFacade.currentTimeMillis();
                nextActionMillis = Long.MAX_VALUE;

                // Starts with every known id; each id seen in the scan is removed, and whatever is
                // left is deleted from memory after the pass.
                if (DownloadManager2.this.mDownloads != null) {
                    idsNoLongerInDatabase = new HashSet<Long>(DownloadManager2.this.mDownloads.keySet());
                } else {
                    idsNoLongerInDatabase = null;
                }

                Cursor cursor = null;
                try {
                    cursor = DownloadDatabase.queryAllDownloads(mContext);
                    // A null cursor skips the sweep and notifications, and the loop goes straight
                    // to the request check, where it exits if nothing new was asked for.
                    if (cursor == null) continue;
                    cursor.moveToFirst();
                    DownloadTask task;
                    for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                        task = DownloadDatabase.readDownloadTask(cursor);
                        if (task == null) continue;
                        // Only tasks with a status other than 192 are checked against the limits.
                        // An over-limit row is deleted from the database and its id is left in
                        // idsNoLongerInDatabase, so its in-memory task is removed in the same
                        // pass.
                        if (task.status != 192) {
                            if (task.isOverLimit()) {
                                DownloadDatabase.deleteByIds(mContext, task.downloadId);
                                continue;
                            }
                            // A task with no daily quota left stays in memory but is not started,
                            // and the next wakeup is capped at 30 * 60 * 1000 = 1,800,000 ms.
                            if (!task.isDailyQuotaAvailable()) {
                                if(null != idsNoLongerInDatabase) {
                                    idsNoLongerInDatabase.remove(task.downloadId);
                                }
                                if (nextActionMillis > 30 * 60 * 1000L) {
                                    nextActionMillis = 30 * 60 * 1000L;
                                }
                                DspLog.info("DSP_DOWNLOAD",
                                        "<DSP下载>下载任务已经超时当日可消耗流量, 下载ID[" + task.downloadId +
                                                "], 下载状态[" + task.status + "], 需等待" +
                                                nextActionMillis + "再进行重试.");
                                continue;
                            }
                        }

                        DspLog.debug("DSP_DOWNLOAD",
                                "<DSP下载>从DB中查询出最新信息, 下载ID[" + task.downloadId +
                                        "], 下载状态[" + task.status + "].");
                        task.downloadCallback = DownloadManager2.this.mSystemFacade;
                        if (idsNoLongerInDatabase != null) {
                            idsNoLongerInDatabase.remove(task.downloadId);
                        }
                        // An existing map entry is updated in place; a new id is inserted, and
                        // both paths start the task.
                        DownloadTask oldTask = (DownloadTask) DownloadManager2.this.mDownloads
                                .get(task.downloadId);
                        if (oldTask != null) {
                            DownloadManager2.this.updateDownload(mContext, oldTask, task, now, mIsNetworkChange);
                        } else {
                            oldTask = DownloadManager2.this.insertDownload(mContext, task, now, mIsNetworkChange);
                        }
                        // Only positive delays lower the minimum; for example, tasks returning 0,
                        // 5000 and 60000 leave nextActionMillis at 5000.
                        long next = oldTask.getNextAction(now);
                        if (next > 0 && next < nextActionMillis) {
                            nextActionMillis = next;
                        }
                    }
                } catch (Throwable ex) {
                    DspLog.printStackTrace(ex);
                    idsNoLongerInDatabase = null;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                // Only the first pass after thread start sees the network-change flag.
                mIsNetworkChange = false;
                // This loop is skipped after an exception in the scan, so ids whose rows were not
                // reached in that pass are kept in memory.
                if (idsNoLongerInDatabase != null) {
                    for (Long id : idsNoLongerInDatabase) {
                        DownloadManager2.this.deleteDownload(id);
                    }
                }
                // Notifications are rebuilt from the whole map after each completed pass.
                DownloadManager2.this.mNotifier.updateNotifications(
                        DownloadManager2.this.mDownloads.values());
            }
        }
    }

    /**
     * Schedule the next action for this download.
     */
    private void scheduleRetry(long afterMillis) {
        // Sets a one-shot RTC_WAKEUP alarm at facade time plus afterMillis; for example, 1,800,000
        // ms fires thirty minutes later. Its broadcast carries DOWNLOAD_WAKEUP, one of the actions
        // in the filter registered in the constructor.
        AlarmManager alarms = (AlarmManager) this.mContext.getSystemService(Context.ALARM_SERVICE);
        if (alarms == null) {
            DspLog.debug("DSP_DOWNLOAD",
                    "<DSP下载>couldn't get alarm manager");
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.DOWNLOAD_WAKEUP");
        alarms.set(AlarmManager.RTC_WAKEUP, this.mSystemFacade.currentTimeMillis() + afterMillis,
                PendingIntent.getBroadcast(this.mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT));
        DspLog.info("DSP_DOWNLOAD", "<DSP下载>启动定时任务进行重试, 执行等待时间"
                + afterMillis + "ms.");
    }

    /**
     * Deletes finished download records beyond the limit of 100.
     *
     * @param context the context used for the database access.
     */
    private void trimDatabase(Context context) {
        Cursor cursor = null;
        try {
            // Selects finished rows (status >= '200') ordered by last_modified_time, so the least
            // recently modified come first.
            cursor = DownloadDatabase.queryColumns(context, new String[]{"_id"},
                    " status >= '200'",
                    null, "last_modified_time");
            if (cursor == null) {
                DspLog.error("DSP_DOWNLOAD",
                        "<DSP下载>trimDatabase::->null cursor in trimDatabase");
                return;
            }
            if (cursor.moveToFirst()) {
                // For example, 130 finished rows gives numDelete 30, and the first 30 rows in that
                // order are deleted; 100 or fewer rows gives zero or less, and nothing is deleted.
                final int numDelete = cursor.getCount() - 100;
                int columnId = cursor.getColumnIndexOrThrow("_id");
                for (int i = 0; i < numDelete; i++) {
                    // Rows are deleted one id at a time while the cursor advances; files are not
                    // touched here.
                    DownloadDatabase.deleteWhere(context, " _id = ?",
                            new String[]{String.valueOf(cursor.getLong(columnId))});
                    if (!cursor.moveToNext()) break;
                }
            }
        } catch (Throwable ex) {
            DspLog.printStackTrace(ex);
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * 重置下载任务消耗流量信息
     */
    public static void resetConsumedFlow(Context context, long downloadId, long totalConsumedSize) {
        // Non-positive ids are ignored; the database row is updated whether or not the task is in
        // memory.
        if (downloadId <= 0) return;
        DownloadManager2.ensureInstance(context);
        DownloadTask downloadTask = null, task;
        if (sInstance.mDownloads != null
                && sInstance.mDownloads.containsKey(downloadId)) {
            downloadTask = sInstance.mDownloads.get(downloadId);
        }
        task = downloadTask;
        // The stored size is never below the task's total size; for example, totalBytes 5,000,000
        // with a given 3,000,000 stores 5,000,000.
        totalConsumedSize = (task != null && task.totalBytes > totalConsumedSize) ? task.totalBytes : totalConsumedSize;
        ContentValues values = new ContentValues();
        values.put("down_failed_count", 0);
        if (task != null) {
            task.failedAttempts = 0;
        }
        try {
            // The daily record is replaced by a JSON object with a single key, today's date in
            // yyyyMMdd form. If building it fails, the other columns are still written.
            JSONObject json = new JSONObject();
            json.put(TimeUtils.formatNow("yyyyMMdd"), totalConsumedSize);
            values.put("single_day_consum_size", json.toString());
            if (task != null) {
                task.dailyTraffic = json;
            }
        } catch (Throwable ex) {
            DspLog.printStackTrace(ex);
        }
        values.put("total_consum_size", totalConsumedSize);
        if (task != null) {
            task.usedTraffic = totalConsumedSize;
        }
        // insert_time is set from the wall clock, not from the facade time the update pass uses.
        values.put("insert_time", System.currentTimeMillis());

        DownloadDatabase.updateWhere(context, values, " _id = ?",
                new String[]{String.valueOf(downloadId)});
        DspLog.debug("DSP_DOWNLOAD", "<DSP下载>重置下载任务["
                + downloadId + ", " + ((task != null) ? task.url : "NULL") +
                "]对应流量消耗[" + totalConsumedSize + "]信息.");
    }

    /**
     * 插入新数据
     */
    private synchronized DownloadTask insertDownload(Context context,
                                                     DownloadTask task, final long now,
                                                     boolean isNetworkChange) {
        // Synchronized on the manager; the task enters the map before it starts, so the sweep in
        // the same pass finds it there.
        mDownloads.put(task.downloadId, task);
        DspLog.debug("DSP_DOWNLOAD", "<DSP下载>insertDownload::->添加下载任务[" +
                task.downloadId + "], 是否为网络切换[" + isNetworkChange + "]");
        task.startDownload(context, now, isNetworkChange);
        return task;
    }

    /**
     * 数据更新
     */
    private synchronized void updateDownload(Context context, DownloadTask oldTask,
                                             DownloadTask newTask, final long now, boolean isNetworkChange) {
        // The old visibility and status are read before copyTo, which writes the new row's values
        // into the same oldTask object that the map keeps.
        int oldVisibility = oldTask.notificationVisibility;
        int oldStatus = oldTask.status;
        newTask.copyTo(oldTask);
        boolean lostVisibility = oldVisibility == DownloadRequest.VISIBILITY_VISIBLE
                && newTask.notificationVisibility != DownloadRequest.VISIBILITY_VISIBLE
                && StatusHelper.isRetryStatus(newTask.status);
        // True when the old status failed isRetryStatus and the new one passes it; in that case
        // the task is also handed to syncPendingDownload.
        boolean justCompleted = !StatusHelper.isRetryStatus(oldStatus)
                && StatusHelper.isRetryStatus(newTask.status);
        if (lostVisibility || justCompleted) {
            mSystemFacade.syncPendingId(oldTask.downloadId);
            if (justCompleted) {
                mSystemFacade.syncPendingDownload(oldTask);
            }
        }
        DspLog.debug("DSP_DOWNLOAD", "<DSP下载>updateDownload::->修改下载任务["
                + newTask.downloadId + ", " + lostVisibility + ", " + justCompleted + "], 是否为网络切换[" + isNetworkChange + "]");
        oldTask.startDownload(context, now, isNetworkChange);
    }

    /**
     * Called by the update pass for ids that are in the map but absent from the database. A status
     * of 192 is changed to 490 on the in-memory task, its file is deleted when a path is set, the
     * facade is synced, and the entry is removed.
     */
    private void deleteDownload(long id) {
        DownloadTask task = mDownloads.get(id);
        if (task.status == 192) {
            task.status = 490;
        }
        if (!TextUtils.isEmpty(task.filePath)) {
            File file = new File(task.filePath);
            file.delete();
        }
        mSystemFacade.syncPendingId(task.downloadId);
        mDownloads.remove(task.downloadId);
    }

    /**
     * Builder for enqueue; setters return this so calls can be chained.
     */
    public static class DownloadRequest {
        /** The download notification should be visible */
        public static final int VISIBILITY_VISIBLE = 1;

        /** The download notification is hidden */
        public static final int VISIBILITY_HIDDEN = 2;
        public String mUserAgent, mMimeType;

        public CharSequence mTitle, mDescription;

        public Uri mDestinationUri;

        public String mDownCachePath;

        public JSONObject mHeaders;

        public String mFileName;

        public boolean mVisibleInUi = true;

        /**
         * ~0 equals -1, with every bit set.
         */
        public int mAllowedNetworkTypes = ~0; // default to all network types allowed
        public boolean mAllowedOverRoaming = true;
        public boolean mAllowedOverMetered = false;

        public Uri mUri;

        /**
         * A null URI throws NullPointerException. The scheme is compared without regard to case,
         * so "HTTPS" is accepted and "ftp" is rejected.
         */
        public DownloadRequest(Uri uri) {
            if (uri == null) {
                throw new NullPointerException();
            }
            String scheme = uri.getScheme();
            if (TextUtils.isEmpty(scheme) || (!scheme.equalsIgnoreCase("http")
                    && !"https".equalsIgnoreCase(scheme))) {
                throw new IllegalArgumentException("Can only download HTTP URIs: " + uri);
            }
            this.mUri = uri;
        }

        /**
         * Set the title of this download.
         *
         * @param title title of the download
         */
        public DownloadRequest setTitle(CharSequence title) {
            this.mTitle = title;
            return this;
        }

        /**
         * Set an explanatory description of this download.
         *
         * @param description description of the download's contents
         */
        public DownloadRequest setDescription(CharSequence description) {
            this.mDescription = description;
            return this;
        }

        /**
         * Set the local cache path for the downloaded file.
         *
         * @param downCachePath absolute path on local filesystem
         */
        public DownloadRequest setDownCachePath(String downCachePath) {
            // An empty string is rejected the same way as null, with NullPointerException.
            if (TextUtils.isEmpty(downCachePath)) {
                throw new NullPointerException("downCachePath cannot be null");
            }
            this.mDownCachePath = downCachePath;
            return this;
        }

        public DownloadRequest setFileName(String fileName) {
            this.mFileName = fileName;
            return this;
        }

        /**
         * Control whether this download should be visible in the UI. True by default.
         *
         * @param visible
         * @return this object
         */
        public DownloadRequest setVisibleInUi(boolean visible) {
            this.mVisibleInUi = visible;
            return this;
        }

        /**
         * Restrict the types of networks over which this download may proceed.
         * By default, all network types are allowed.
         *
         * @param flags network type bit flags
         * @return this object
         */
        public DownloadRequest setAllowedNetworkTypes(int flags) {
            this.mAllowedNetworkTypes = flags;
            return this;
        }

        /**
         * Set whether this download may proceed over a roaming connection.  By
         * default, roaming is allowed.
         *
         * @param allowed whether to allow a roaming connection to be used
         * @return this object
         */
        public DownloadRequest setAllowedOverRoaming(boolean allowed) {
            this.mAllowedOverRoaming = allowed;
            return this;
        }

        /**
         * Set whether this download may proceed over a metered network
         * connection. By default, metered networks are not allowed.
         *
         * @return this object
         */
        public DownloadRequest setAllowedOverMetered(boolean allow) {
            this.mAllowedOverMetered = allow;
            return this;
        }


        /**
         * Add a RFC 2616 HTTP header to be included with the download request.
         *
         * @param header HTTP header name
         * @param value  header value
         * @return this object
         */
        public synchronized DownloadRequest addRequestHeader(String header, String value) {
            // Headers are stored in a JSONObject, so a repeated name replaces the earlier value
            // and a null value is stored as an empty string. The method is synchronized on the
            // request.
            if (header == null) {
                throw new NullPointerException("header cannot be null");
            }
            if (header.contains(":")) {
                throw new IllegalArgumentException("header may not contain ':'");
            }
            if (value == null) {
                value = "";
            }
            if (null == mHeaders) mHeaders = new JSONObject();
            try {
                mHeaders.put(header, value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return this;
        }
    }
}
