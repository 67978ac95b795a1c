/*
 * Holds the persisted state of one download job and decides when it may run. A scheduler calls
 * shouldStart through startDownload: the first call that passes writes status 192 to DownloadStore
 * and broadcasts a start intent, and a later call finding status 192 starts a DownloadThread and
 * sets the running flag. Retry timing comes from getNextRetryTime, which getNextAction also uses
 * to report how long to wait. Traffic limits use usedTraffic for the whole job and dailyTraffic
 * for each day, both compared against maxSize times a multiple from DownloadConstants.
 */
package com.bytedance.bdtracker;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.sdk.ad.dsp.framework.downloads.DownloadConstants;
import com.android.sdk.ad.dsp.framework.downloads.DownloadManager2;
import com.android.sdk.ad.dsp.framework.downloads.DownloadPlatform;
import com.android.sdk.ad.dsp.framework.downloads.DownloadThread;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class DownloadTask {
    public static final int NO_ERROR = 0;
    private static final int MAX_RETRIES = 3;
    /**
     * Codes returned by checkNetwork and its helpers. shouldStart lets a job in status 195 or 196
     * start only on the value 1, which ERROR_UNKNOWN_NETWORK_ALT carries.
     */
    public static final int ERROR_UNKNOWN_NETWORK = 1;
    public static final int ERROR_NO_NETWORK = 2;
    public static final int ERROR_UNKNOWN_NETWORK_ALT = 1;
    public static final int ERROR_NETWORK_TYPE = 2;
    public static final int ERROR_MOBILE_SIZE_LIMIT = 3;
    public static final int ERROR_ROAMING = 4;
    public long downloadId;
    public String url;
    public String filePath;
    public String mimeType;
    public int notificationVisibility;
    public int status;
    public int failedAttempts;
    public long retryDelay;
    public long lastRetryTime;
    /**
     * Header names mapped to values; getHeaders turns this into a map for the request.
     */
    public JSONObject requestHeaders;
    public long maxSize;
    public long totalBytes;
    public String cookies;
    public int flags;
    public DownloadPlatform downloadCallback;
    /**
     * Volatile because the download thread and the scheduling code both read it. startDownload
     * sets it just before handing the thread off, so any later shouldStart call returns false.
     */
    public volatile boolean running;
    public long expireTime;
    /**
     * Bytes downloaded for each day, keyed by the date formatted as yyyyMMdd.
     */
    public JSONObject dailyTraffic;
    public long usedTraffic;
    public boolean roamingAllowed;
    public long bytesReserved;
    public String name;
    public String referer;
    public String targetPackage;
    public String title;
    public boolean visibleInDownloads;
    public String description;
    public int controlState;
    public static final String USER_AGENT = "User-Agent";

    /**
     * Copies the fields into target by plain assignment, so both tasks share the same JSONObject
     * instances for headers and daily traffic. controlState is read while holding this task's
     * lock.
     */
    public void copyTo(DownloadTask target) {
        target.downloadId = this.downloadId;
        target.url = this.url;
        target.filePath = this.filePath;
        target.mimeType = this.mimeType;
        target.notificationVisibility = this.notificationVisibility;
        target.status = this.status;
        target.failedAttempts = this.failedAttempts;
        target.retryDelay = this.retryDelay;
        target.lastRetryTime = this.lastRetryTime;
        target.requestHeaders = this.requestHeaders;
        target.maxSize = this.maxSize;
        target.totalBytes = this.totalBytes;
        target.cookies = this.cookies;
        target.flags = this.flags;
        target.roamingAllowed = this.roamingAllowed;
        target.name = this.name;
        target.targetPackage = this.targetPackage;
        target.visibleInDownloads = this.visibleInDownloads;
        target.dailyTraffic = this.dailyTraffic;
        target.usedTraffic = this.usedTraffic;
        target.lastRetryTime = this.lastRetryTime;
        synchronized (this) {
            target.controlState = this.controlState;
        }
    }


    /**
     * Returns null when no headers are set or when reading them throws. Entries with empty names
     * are skipped, and each value is read through JsonUtils2.getString.
     */
    public Map<String, String> getHeaders() {
        if (this.requestHeaders == null) {
            return null;
        }
        try {
            Map<String, String> headers = new HashMap<>();
            Iterator<String> iterator = this.requestHeaders.keys();
            while (iterator.hasNext()) {
                String name = iterator.next();
                if (!TextUtils.isEmpty(name)) {
                    headers.put(name, JsonUtils2.getString(this.requestHeaders, name));
                }
            }
            return headers;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds delta to today's total. For example, with 1000 already stored under today's key and
     * delta 500, the key then holds 1500. A delta of zero or less, or an empty date string,
     * changes nothing.
     */
    public void addDailyTraffic(long delta) {
        if (delta <= 0) {
            return;
        }

        if (this.dailyTraffic == null) {
            this.dailyTraffic = new JSONObject();
        }

        String today = TimeUtils.formatNow("yyyyMMdd");
        if (TextUtils.isEmpty(today)) {
            return;
        }

        long currentAmount = 0;
        // A missing key counts as zero, so the first write of the day starts from delta.
        if (this.dailyTraffic.has(today)) {
            currentAmount = this.dailyTraffic.optLong(today, 0);
        }

        try {
            this.dailyTraffic.put(today, currentAmount + delta);
        } catch (Throwable e) {
            DspLog.printStackTrace(e);
        }
    }

    /**
     * Returns true when either of two limits is reached, and the traffic check runs first.
     * Example: with maxSize 10 MB, a multiple of 3 and usedTraffic 30 MB, it returns true without
     * checking expiry. A maxSize of zero or less skips the traffic check.
     */
    public boolean isOverLimit() {
        boolean isOver = false;
        if ((this.maxSize > 0) && (this.usedTraffic >= this.maxSize * DownloadConstants.TOTAL_TRAFFIC_MULTIPLE)) {
            isOver = true;
        }
        if (isOver) {
            DspLog.error(
                    "DSP_DOWNLOAD", "<DSP下载>下载任务["
                            + this.name + ", "
                            + this.downloadId + ", "
                            + this.url + "]"
                            + "已消耗总流量大小["
                            + this.usedTraffic + "]"
                            + "超过下载文件大小["
                            + this.maxSize + "]"
                            + "限定倍数["
                            + DownloadConstants.TOTAL_TRAFFIC_MULTIPLE
                            + "]."
            );
            return isOver;
        }
        // The expiry check runs only when expireTime is positive. TimeUtils compares it against
        // the retention period supplied by AppDownloadManager3.
        if ((this.expireTime > 0) && (TimeUtils.isIntervalElapsed(
                this.expireTime,
                AppDownloadManager3.getRetentionMillis()
        ))) {
            DspLog.error(
                    "DSP_DOWNLOAD", "<DSP下载>下载任务["
                            + this.name + ", "
                            + this.downloadId + ", "
                            + this.url + "]"
                            + "已超过有效时长["
                            + TimeUtils.formatTime(
                            this.expireTime,
                            "yyyy-MM-dd HH:mm:ss"
                    ) + ", "
                            + AppDownloadManager3.getRetentionMillis()
                            + "].");
            isOver = true;
            return isOver;
        }
        return isOver;
    }

    /**
     * Reads today's total under the same yyyyMMdd key that addDailyTraffic writes. With no record
     * for today, the total counts as zero, so the job stays available. Returns false once today's
     * total reaches maxSize times DAILY_TRAFFIC_MULTIPLE, and maxSize must be positive for that
     * limit to apply.
     */
    public boolean isDailyQuotaAvailable() {
        String today = TimeUtils.formatNow("yyyyMMdd");

        long currentAmount = 0;
        if (this.dailyTraffic != null && this.dailyTraffic.has(today)) {
            currentAmount = this.dailyTraffic.optLong(today, 0);
        }

        boolean isAvailable = true;
        if ((this.maxSize > 0) && currentAmount >= this.maxSize * DownloadConstants.DAILY_TRAFFIC_MULTIPLE) {
            isAvailable = false;
        }
        if (!isAvailable) {
            DspLog.error("DSP_DOWNLOAD", "<DSP下载>下载任务["
                    + this.name + ", "
                    + this.downloadId + ", "
                    + this.url + "]"
                    + "当日已消耗流量["
                    + currentAmount + "]"
                    + "超过下载文件大小["
                    + this.maxSize + "]"
                    + "限定倍数["
                    + DownloadConstants.DAILY_TRAFFIC_MULTIPLE
                    + "]."
            );
        }
        return isAvailable;
    }

    /**
     * Starting takes two calls. The first call that passes shouldStart only moves the job to
     * status 192, persists that, refreshes DownloadManager2 and broadcasts a start intent. Only a
     * later call, seeing status 192, creates the worker thread.
     */
    public void startDownload(Context context, long currentTime, boolean uiQueued) {
        if (!shouldStart(context, currentTime, uiQueued)) {
            return;
        }
        if (this.running) {
            DspLog.error("DSP_DOWNLOAD", "<DSP下载>Multiple threads on same download.");
            return;
        }
        if (this.status != 192) {
            this.status = 192;
            ContentValues values = new ContentValues();
            values.put("status", this.status);
            // Updates the DownloadStore row whose _id matches downloadId; the returned row count
            // is only logged.
            int count = DownloadStore.update(context, values, " _id = ?", new String[]{String.valueOf(this.downloadId)});
            DspLog.debug("DSP_DOWNLOAD", "<DSP下载>将下载任务["
                    + this.downloadId + ", "
                    + this.url + ", "
                    + this.status + ", "
                    + count
                    + "]修改为下载状态.");

            DownloadManager2.refresh(context);
            Intent intent = new Intent("android.intent.action.DOWNLOAD_START");
            intent.putExtra("extra_download_id", this.downloadId);
            intent.putExtra("extra_download_url", this.url);
            // The start broadcast goes through downloadCallback when one is set, and through the
            // plain Context otherwise.
            if (this.downloadCallback != null) {
                this.downloadCallback.sendBroadcast(intent);
            } else {
                context.sendBroadcast(intent);
            }
        } else {
            DspLog.info("DSP_DOWNLOAD", "<DSP下载>将下载任务["
                    + this.downloadId + ", "
                    + this.url + ", "
                    + this.status
                    + "]添加到下载队列中进行下载.");

            // This branch uses downloadCallback with no null check, so it must be set by the time
            // status is 192.
            DownloadThread downloader = new DownloadThread(context, this.downloadCallback, this);
            // Set before startThread, so a call racing in from elsewhere already sees the job as
            // running.
            this.running = true;
            this.downloadCallback.startThread(downloader);
        }
    }

    /**
     * A running job, or one whose controlState is 1, never starts. Otherwise the status decides.
     * Statuses 0 and 190 start only when DownloadManager2 reports fewer than three running tasks.
     * Status 192 always starts. Status 194 waits for the retry time. Statuses 195 and 196 need
     * checkNetwork to return 1. Any other status never starts.
     */
    private boolean shouldStart(Context context, long currentTime, boolean uiQueued) {
        if (this.running) {
            return false;
        }
        if (this.controlState == 1) {
            return false;
        }
        switch (this.status) {
            case 0:
            case 190:
                return DownloadManager2.getRunningTaskCount(context) < MAX_RETRIES;
            case 192:
                return true;
            case 194:
                boolean shouldStart = this.getNextRetryTime(currentTime, uiQueued) <= currentTime;
                return shouldStart;
            case 195:
            case 196:
                return checkNetwork() == 1;
            default:
                return false;
        }
    }

    /**
     * Returns ERROR_NO_NETWORK when no active network type is reported. It returns ERROR_ROAMING
     * when roaming is disallowed and the network is roaming. Otherwise the size check decides.
     */
    public int checkNetwork() {
        Integer networkType = this.downloadCallback.getActiveNetworkType();
        if (networkType == null) {
            return ERROR_NO_NETWORK;
        }
        if (!this.isRoamingAllowed() && this.downloadCallback.isNetworkRoaming()) {
            return ERROR_ROAMING;
        }
        return this.checkNetworkType(networkType);
    }

    private boolean isRoamingAllowed() {
        return this.roamingAllowed;
    }

    private int checkNetworkType(int networkType) {
        return checkSizeLimit(networkType);
    }

    /**
     * Returns ERROR_MOBILE_SIZE_LIMIT only when maxSize is positive, the network type is not 1, a
     * mobile limit is reported, and maxSize exceeds it. Example: maxSize 50 MB on type 0 with a 20
     * MB limit gives 3. Every other case gives 1, which lets the job start.
     */
    private int checkSizeLimit(int networkType) {
        if (this.maxSize <= 0) {
            return ERROR_UNKNOWN_NETWORK_ALT;
        }
        if (networkType == 1) {
            return ERROR_UNKNOWN_NETWORK_ALT;
        }
        Long fileSize = this.downloadCallback.getMobileSizeLimit();
        if (fileSize == null) {
            return ERROR_UNKNOWN_NETWORK_ALT;
        }
        if (maxSize > fileSize.longValue()) {
            return ERROR_MOBILE_SIZE_LIMIT;
        }
        return ERROR_UNKNOWN_NETWORK_ALT;
    }

    /**
     * Gives the earliest time a retry may run. No failures, or a request from the UI queue, means
     * now. Three or more failures mean lastRetryTime plus 1800000 ms. Fewer failures use a
     * positive retryDelay, or else 30000 ms. Example: one failure, no delay, and lastRetryTime T
     * gives T+30000.
     */
    public long getNextRetryTime(long currentTime, boolean uiQueued) {
        if (this.failedAttempts == 0 || uiQueued) {
            return currentTime;
        }
        if (this.failedAttempts >= 3) {
            DspLog.error(
                    "DSP_DOWNLOAD", "<DSP下载>下载任务已失败三次, "
                            + "下载任务Id["
                            + this.downloadId + "], "
                            + "下次重试需要与最后一次["
                            + TimeUtils.formatTime(
                            this.lastRetryTime,
                            "yyyy-MM-dd HH:mm:ss"
                    ) + "]"
                    + "间隔[1800000]毫秒.");
            return this.lastRetryTime + 1800000L;
        }

        if (retryDelay > 0) {
            return this.lastRetryTime + this.retryDelay;
        }
        return this.lastRetryTime + 30000;
    }

    public boolean hasCompletionNotification3() {
        DspLog.debug("DSP_DOWNLOAD", "<DSP下载>hasCompletionNotification("
                + (this.notificationVisibility == 1)
                + ")");
        return this.notificationVisibility == 1;
    }

    /**
     * Returns -1 for a completed status and 0 when the job can act now. For status 194 it returns
     * the wait in milliseconds. Example: next retry at T+30000 with currentTime T+10000 returns
     * 20000.
     */
    public long getNextAction(long currentTime) {
        DspLog.debug("DSP_DOWNLOAD", "<DSP下载>nextAction("
                + this.status
                + ", "
                + DownloadConstants.isStatusCompleted(this.status)
                + ")");
        if (DownloadConstants.isStatusCompleted(this.status)) {
            return -1;
        }

        if (this.status == 194) {
            long nextRetryTime = this.getNextRetryTime(currentTime, false);
            if (nextRetryTime <= currentTime) {
                return 0;
            }
            return nextRetryTime - currentTime;
        }
        return 0;
    }

    /**
     * A failure is only logged. On success the intent is limited to this app's package by
     * setPackage and sent through downloadCallback. Any exception while building or sending it is
     * logged and swallowed.
     */
    public void onDownloadComplete(Context context, boolean optIsSuccess) {
        if (!optIsSuccess) {
            DspLog.info("DSP_DOWNLOAD", "<DSP下载>下载失败, 下载Id["
                    + downloadId + "], 下载状态["
                    + status + "].");
            return;
        }
        try {
            Intent intent = new Intent("android.intent.action.DOWNLOAD_COMPLETE");
            intent.setPackage(context.getPackageName());
            intent.putExtra("extra_app_download_flag", true);
            intent.putExtra("extra_download_id", downloadId);
            // The extra named as a package name carries the title field.
            intent.putExtra("extra_download_packagename", title);

            intent.putExtra("extra_download_file_path", filePath);
            intent.putExtra("extra_download_file_type", mimeType);

            intent.putExtra("extra_download_url", url);

            intent.putExtra("extra_is_success", optIsSuccess);
            intent.putExtra("notification_visibility", hasCompletionNotification3());

            DspLog.info("DSP_DOWNLOAD", "<DSP下载>下载成功, 发送下载成功广播, 下载Id["
                    + downloadId + "], 下载状态["
                    + status + "].");
            downloadCallback.sendBroadcast(intent);

        } catch (Throwable e) {
            DspLog.printStackTrace(e);
        }
    }

    public void onStateChanged(boolean uiQueued) {
    }

    /**
     * Folds detailed statuses into classes: 190 gives 1, 192 gives 2, 193 to 196 give 4, and 200
     * gives 8. Any other status counted as an error by DownloadConstants gives 16. Anything else
     * is returned unchanged.
     */
    public static int toStatusClass(int status) {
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
                if (DownloadConstants.isStatusError(status)) {
                    return 16;
                }

                return status;
        }
    }

    /**
     * Turns a checkNetwork code into text. Any code not matched here, including 1, gives the
     * unknown-error message.
     */
    public String getNetworkErrorMessage(int networkError) {
        switch (networkError) {
            case ERROR_MOBILE_SIZE_LIMIT:
                return "download size exceeds limit for mobile network";
            case ERROR_ROAMING:
                return "download cannot use the current network connection because it is roaming";
            case ERROR_NO_NETWORK:
                return "no network connection available";
            default:
                return "unknown error with network connectivity";
        }
    }


}
