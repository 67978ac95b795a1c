/*
 * Carries one download row and decides, from its status, failure count and network, whether and
 * when the download may run. Starting takes two passes. The first startDownload call persists
 * status 192, refreshes DownloadManager2 and broadcasts a start intent. A later call that finds
 * 192 marks the task running and hands a new DownloadThread to downloadCallback. downloadCallback
 * must be set before that running pass and before any network check, since both dereference it.
 * Traffic counters feed the total and per-day limit checks, which scale with the file size.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zz.sdk.framework.downloads.DownloadManager2;
import com.zz.sdk.framework.downloads.DownloadScheduler;
import com.zz.sdk.framework.downloads.DownloadStatusUtils;
import com.zz.sdk.framework.downloads.DownloadThread;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * One row of the DSP download table as the zz download engine runs it (the zz twin of
 * DownloadTask). Statuses: 190 pending, 192 running, 194 waiting to retry, 195/196 waiting for
 * the network, 200 done, 4xx/49x failed.
 */
public class DownloadTaskInfo {
    /**
     * A pending task (status 0 or 190) starts only while fewer than this many run; with 3 already
     * running, it waits.
     */
    private static final int MAX_RUNNING = 3;
    public long downloadId;
    public String url, filePath, mimeType, packageName, title, description, cookies, referrer, eTag;
    public int notificationVisibility, status, failedCount, controlState, scanStatus;
    public long retryDelay, lastRetryTime, totalBytes, currentBytes, bytesConsumed, lastUpdateTime, validTime;
    public JSONObject requestHeaders, dailyTraffic;
    public boolean roamingAllowed, meteredAllowed;
    /**
     * Volatile so other threads see the change; once true, isReadyToStart refuses every further
     * start.
     */
    public volatile boolean running;
    public DownloadScheduler downloadCallback;

    /**
     * Copies field by field, so the target shares the same requestHeaders and dailyTraffic
     * objects. running and downloadCallback on the target stay as they were.
     */
    public void copyTo(DownloadTaskInfo target) {
        target.downloadId = downloadId;
        target.url = url;
        target.filePath = filePath;
        target.mimeType = mimeType;
        target.packageName = packageName;
        target.title = title;
        target.description = description;
        target.cookies = cookies;
        target.referrer = referrer;
        target.eTag = eTag;
        target.notificationVisibility = notificationVisibility;
        target.status = status;
        target.failedCount = failedCount;
        target.scanStatus = scanStatus;
        target.retryDelay = retryDelay;
        target.lastRetryTime = lastRetryTime;
        target.totalBytes = totalBytes;
        target.currentBytes = currentBytes;
        target.bytesConsumed = bytesConsumed;
        target.lastUpdateTime = lastUpdateTime;
        target.validTime = validTime;
        target.requestHeaders = requestHeaders;
        target.dailyTraffic = dailyTraffic;
        target.roamingAllowed = roamingAllowed;
        target.meteredAllowed = meteredAllowed;
        // controlState is read under this task's monitor, so the read is ordered with any writer
        // that also locks the task.
        synchronized (this) {
            target.controlState = controlState;
        }
    }

    /**
     * Returns an unmodifiable empty map when no headers are stored, otherwise a new map. Entries
     * with an empty name are dropped, and each value is read through JsonUtils.getString.
     */
    public Map<String, String> getRequestHeaders() {
        if (requestHeaders == null)
            return Collections.emptyMap();
        Map<String, String> headers = new HashMap<>();
        Iterator<String> keys = requestHeaders.keys();
        while (keys.hasNext()) {
            String name = keys.next();
            if (!TextUtils.isEmpty(name))
                headers.put(name, JsonUtils.getString(requestHeaders, name));
        }
        return headers;
    }

    /**
     * Adds bytes to today's entry, keyed by the compact date, and creates the object on first use.
     * Zero or negative deltas are ignored. For example, 500 and then 300 on one day leave 800
     * under that day's key.
     */
    public void addDailyTraffic(long delta) {
        if (delta <= 0)
            return;
        if (dailyTraffic == null)
            dailyTraffic = new JSONObject();
        String today = TimeUtil.formatNow(TimeUtil.DATE_COMPACT_FORMAT);
        try {
            dailyTraffic.put(today, dailyTraffic.optLong(today, 0) + delta);
        } catch (Throwable e) {
            DspLogger.printStackTrace(e);
        }
    }

    /** True once the task used more than TOTAL_TRAFFIC_MULTIPLE times the file size, or expired. */
    public boolean isExceedingLimits() {
        // With file size S and multiple m, the task trips once S*m bytes have been consumed in
        // total. A task of unknown size (totalBytes 0) never trips this check.
        if (totalBytes > 0 && bytesConsumed >= totalBytes * DownloadStatusUtils.TOTAL_TRAFFIC_MULTIPLE) {
            DspLogger.error("DSP_DOWNLOAD", "<DSP下载>下载任务[" + downloadId + ", " + url + "]已消耗总流量[" + bytesConsumed + "]超过限定倍数.");
            return true;
        }
        // A validTime of 0 skips the age check; otherwise TimeUtil compares validTime with
        // AppDownloadManager's cache duration.
        if (validTime > 0 && TimeUtil.isIntervalElapsed(validTime, AppDownloadManager.getCacheDuration())) {
            DspLogger.error("DSP_DOWNLOAD", "<DSP下载>下载任务[" + downloadId + ", " + url + "]已超过有效时长.");
            return true;
        }
        return false;
    }

    /** False once today's traffic reached DAILY_TRAFFIC_MULTIPLE times the file size. */
    public boolean isWithinDailyLimit() {
        String today = TimeUtil.formatNow(TimeUtil.DATE_COMPACT_FORMAT);
        // A day with no entry counts as zero, and a task of unknown size always passes.
        long used = dailyTraffic != null ? dailyTraffic.optLong(today, 0) : 0;
        if (totalBytes > 0 && used >= totalBytes * DownloadStatusUtils.DAILY_TRAFFIC_MULTIPLE) {
            DspLogger.error("DSP_DOWNLOAD", "<DSP下载>下载任务[" + downloadId + ", " + url + "]当日已消耗流量[" + used + "]超过限定倍数.");
            return false;
        }
        return true;
    }

    /** Marks a startable task running (status 192) first; a running one gets its thread. */
    public void startDownload(Context context, long now, boolean networkChanged) {
        if (!isReadyToStart(context, now, networkChanged))
            return;
        // First pass: nothing runs yet. The status is written, DownloadManager2 reloads from the
        // provider, and the start is broadcast.
        if (status != 192) {
            status = 192;
            ContentValues values = new ContentValues();
            values.put(DownloadDatabase.STATUS, status);
            DownloadDatabase.updateByIds(context, values, Collections.singletonList(downloadId));
            DownloadManager2.updateFromProvider(context, false);
            Intent intent = new Intent("android.intent.action.DOWNLOAD_START");
            intent.putExtra("extra_download_id", downloadId);
            intent.putExtra("extra_download_url", url);
            context.sendBroadcast(intent);
        } else {
            // Set before scheduling so that a repeated or concurrent call is refused by
            // isReadyToStart.
            running = true;
            downloadCallback.scheduleUpdate(new DownloadThread(context, downloadCallback, this));
        }
    }

    private boolean isReadyToStart(Context context, long now, boolean networkChanged) {
        // controlState 1 holds the task back whatever its status.
        if (running || controlState == 1)
            return false;
        switch (status) {
            case 0:
            case 190:
                return DownloadManager2.getRunningTaskCount(context) < MAX_RUNNING;
            case 192:
                return true;
            case 194:
                // A task waiting to retry becomes startable once the backoff time in
                // getNextRetryTime has come.
                return getNextRetryTime(now, networkChanged) <= now;
            case 195:
            case 196:
                // Tasks waiting for the network start only when checkNetworkState reports 1.
                return checkNetworkState() == 1;
            default:
                return false;
        }
    }

    /** 1 usable, 2 no network, 3 too big for the mobile network, 4 roaming not allowed. */
    public int checkNetworkState() {
        // Checks run in order: no network, then roaming, then size, so a roaming connection with
        // too large a file reports 4.
        Integer networkType = downloadCallback.getActiveNetworkType();
        if (networkType == null)
            return 2;
        if (!roamingAllowed && downloadCallback.isNetworkRoaming())
            return 4;
        Long mobileLimit = downloadCallback.getMobileSizeLimit();
        // The size limit applies only on network types other than 1, and only when both the size
        // and a limit are known. For example, a 50 MB file with a 20 MB limit gives 3.
        if (totalBytes > 0 && networkType != 1 && mobileLimit != null && totalBytes > mobileLimit)
            return 3;
        return 1;
    }

    /**
     * Backoff rules: with no failures, or after a network change, the retry time is now. With
     * three or more failures, it is 30 minutes after the last retry. Otherwise it is retryDelay
     * after the last retry, or 30 seconds if no delay is set. For example, failedCount 1,
     * retryDelay 0 and last retry T give T+30000.
     */
    private long getNextRetryTime(long now, boolean networkChanged) {
        if (failedCount == 0 || networkChanged)
            return now;
        if (failedCount >= 3)
            return lastRetryTime + 1800000L;
        return lastRetryTime + (retryDelay > 0 ? retryDelay : 30000L);
    }

    /** -1 when done, the wait before a retry for status 194, else 0 (act now). */
    public long getNextActionDelay(long now) {
        if (DownloadStatusUtils.isCompletedStatus(status))
            return -1;
        // Clamped at 0, so a retry time already past means act now.
        if (status == 194)
            return Math.max(0, getNextRetryTime(now, false) - now);
        return 0;
    }

    /**
     * Broadcasts only on success and only to this app's package; the notification flag is sent as
     * true when notificationVisibility is 1.
     */
    public void notifyCompletion(Context context, boolean success) {
        if (!success)
            return;
        Intent intent = new Intent("android.intent.action.DOWNLOAD_COMPLETE");
        intent.setPackage(context.getPackageName());
        intent.putExtra("extra_app_download_flag", true);
        intent.putExtra("extra_download_id", downloadId);
        intent.putExtra("extra_download_packagename", packageName);
        intent.putExtra("extra_download_file_path", filePath);
        intent.putExtra("extra_download_file_type", mimeType);
        intent.putExtra("extra_download_url", url);
        intent.putExtra("extra_is_success", true);
        intent.putExtra("notification_visibility", notificationVisibility == 1);
        context.sendBroadcast(intent);
    }

    /** The task waits for another network (true: size limit, false: roaming); nothing to redraw here. */
    public void onVisibilityChanged(boolean sizeLimited) {
        DspLogger.info("DSP_DOWNLOAD", "<DSP下载>下载任务[" + downloadId + "]等待网络, 流量限制[" + sizeLimited + "]");
    }

    /** 190→1, 192→2, 193–196→4, 200→8, other errors→16; anything else unchanged. */
    public static int mapStatusCode(int status) {
        switch (status) {
            case 190:
                return 1;
            case 192:
                return 2;
            case 193:
            case 194:
            case 195:
            case 196:
                return 4;
            case 200:
                return 8;
            default:
                return DownloadStatusUtils.isErrorStatus(status) ? 16 : status;
        }
    }

    /**
     * Turns a checkNetworkState code into text; code 1 (usable) falls through to the generic
     * message.
     */
    public String getErrorMessage(int networkState) {
        switch (networkState) {
            case 3:
                return "download size exceeds limit for mobile network";
            case 4:
                return "download cannot use the current network connection because it is roaming";
            case 2:
                return "no network connection available";
            default:
                return "unknown error with network connectivity";
        }
    }
}
