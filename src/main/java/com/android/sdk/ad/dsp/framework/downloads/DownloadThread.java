/*
 * Downloads one task's URL into a local file on a background thread, resuming a partial file with
 * a Range request, following up to five redirects by hand, and persisting progress, traffic, time
 * and the final status through DownloadDao. run() opens a new connection for each redirect and
 * calls executeDownload, which checks for a partial file, sets request headers, vets the response
 * code, prepares the output file, copies the body and then checks APK completeness. Failures
 * travel up as a StopRequest carrying a numeric status. run's finally block closes the stream,
 * deletes the file on error statuses and records the outcome in finishDownload. A DownloadRequest
 * lives for the whole run and survives redirects, a DownloadProgress is rebuilt on each attempt,
 * and fields of the shared DownloadTask are read and written along the way.
 */
package com.android.sdk.ad.dsp.framework.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.bdtracker.DownloadDao;
import com.bytedance.bdtracker.DownloadTask;
import com.bytedance.bdtracker.JsonUtil;
import com.bytedance.bdtracker.TrackLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SyncFailedException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Map;

public class DownloadThread extends Thread {

    private static final String TAG = "DSP_DOWNLOAD";
    private Context context;
    /**
     * Supplies the clock used for progress timing and retry timestamps, and is passed to
     * Helpers.isNetworkAvailable in logNetworkState and getNetworkErrorStatus.
     */
    private SystemFacade task;
    /**
     * Task record that this thread updates in memory alongside its database row; controlState is
     * read under this object's monitor in checkPauseOrCancel, and running is cleared when run
     * ends.
     */
    private DownloadTask downloadInfo;
    /** 最大重定向次数 **/
    private static final int MAX_REDIRECTS = 5;

    public DownloadThread(Context context, SystemFacade task, DownloadTask download) {
        this.context = context;
        this.task = task;
        this.downloadInfo = download;
    }

    @Override
    public void run() {
        // Background priority lets the copy loop yield CPU to foreground work.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // A row already at 200 is left alone; this return comes before the try, so
        // deleteFailedFile and finishDownload do not run and the stored row is not touched.
        if (DownloadManager2.getDownloadStatus(context, downloadInfo.id) == 200) {
            TrackLogger.error(TAG, "<DSP下载>下载任务已经完成, 不需要再进行下载, 下载Id:" + downloadInfo.id + ", 下载链接:" + downloadInfo.url);
            return;
        }
        // The request copies url, path and normalized mime type from the task and is shared by
        // every loop iteration, so redirectCount and a replaced url persist between redirects.
        DownloadRequest request = new DownloadRequest(downloadInfo);
        // Starts as 491 so any outcome not assigned below is recorded as a failure.
        int finalStatus = 491;
        try {
            TrackLogger.info(TAG, "<DSP下载>下载开始, 下载链接[" + downloadInfo.url + "].");
            HttpURLConnection conn = null;
            // Set only when executeDownload returns normally; a RedirectDownload leaves it false
            // and the loop connects again to the URL handleRedirect stored, while any StopRequest,
            // including the 497 raised after five redirects, leaves the loop entirely.
            boolean redirectOnce = false;
            do {
                try {
                    // 判断下载任务的状态
                    checkState(request);
                    // Uses request.url, not downloadInfo.url, so each iteration after a redirect
                    // targets the new location.
                    conn = (HttpURLConnection) new URL(request.url).openConnection();
                    // 设置不重定向
                    conn.setInstanceFollowRedirects(false);
                    // 设置连接超时
                    conn.setConnectTimeout(20000);
                    // 读取超时
                    conn.setReadTimeout(20000);
                    // 执行下载
                    executeDownload(request, conn);
                    // Reached only after the whole body was copied and the APK check passed.
                    redirectOnce = true;
                } catch (RedirectDownload e) {
                    // handleRedirect has already replaced request.url, so printing the trace is
                    // the only handling needed before looping.
                    e.printStackTrace();
                } finally {
                    // Runs on every iteration, whether it finished, redirected or threw.
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            } while (!redirectOnce);
            TrackLogger.info(TAG, "<DSP下载>下载完成, 下载链接["+downloadInfo.url+"], 缓存目录[" + downloadInfo.filePath + "].");
            // Relaxes file permissions and forces the written bytes to storage before success is
            // recorded.
            revertState(request);
            finalStatus = 200;
        } catch (StopRequest error) {
            // The status chosen where the failure was detected, for example 193 for a pause, 490
            // for a cancel or 194 for a retryable network error.
            finalStatus = error.mFinalStatus;
            Log.e(TAG, "<DSP下载>下载失败, 错误码:" + error.mFinalStatus + ", 下载Id:" + downloadInfo.id + ", 错误信息:" + error.getMessage(), error.getCause());
        } catch (Throwable e) {
            // Anything not expressed as a StopRequest, such as a NumberFormatException from a
            // non-numeric Content-Length, is recorded as 491.
            finalStatus = 491;
            Log.e(TAG, "<DSP下载>下载异常, 错误码:491, 下载Id:" + downloadInfo.id + ", 下载链接:" + downloadInfo.url + ".", e);
        } finally {
            // Closes the output stream first; for error statuses the partial file is deleted here,
            // so a later attempt finds nothing to resume from.
            deleteFailedFile(request, finalStatus);
            // The retry flag, delay, data flag, redirect URI and mime type all come from the
            // request state gathered during this run.
            finishDownload(finalStatus, request.retry, request.retryAfter, request.hasData, request.redirectUri, request.mimeType);
            // Cleared last, after the row has been written and listeners notified.
            downloadInfo.running = false;
        }
    }

    /** 执行下载任务 **/
    private void executeDownload(DownloadRequest request, HttpURLConnection conn) throws DownloadThread.StopRequest, DownloadThread.RedirectDownload {
        TrackLogger.info(TAG, "<DSP下载>执行下载操作, 下载Id:"+downloadInfo.id);
        // A fresh progress object per attempt: after a redirect, checkExistingFile rebuilds the
        // byte counts from the file on disk.
        DownloadProgress progress = new DownloadProgress();
        // One buffer reused for every read, so each read returns at most 4096 bytes.
        byte data[] = new byte[4096];
        // 检查是否已经存在缓存的下载文件
        checkExistingFile(request, progress);
        // 添加请求头
        addRequestHeaders(progress, conn);
        // 处理 Http 状态码
        handleResponseCode(request, progress, conn);
        // handleResponseCode has returned only if the code was 206 for a resumed download or 200
        // for a fresh one.
        TrackLogger.debug(TAG, "<DSP下载>通过下载链接["+downloadInfo.url+"]获取到下载连接对象[" + conn + "].");
        // Skipped when resuming; otherwise reads the headers and truncates the target file.
        prepareOutputFile(request, progress, conn);
        // The body is read only if its end can be recognised: a recorded total other than -1, a
        // response Connection: close header, or chunked encoding; with no length, a keep-alive
        // response and no chunking the download stops with 489.
        boolean enabledLengthSize = downloadInfo.totalBytes != -1;
        boolean enabledConnClose = "close".equalsIgnoreCase(conn.getHeaderField("Connection"));
        boolean enabledChunked = "chunked".equalsIgnoreCase(conn.getHeaderField("Transfer-Encoding"));
        if (enabledLengthSize || enabledConnClose || enabledChunked) {
            // 读取数据流并下载
            transferData(request, progress, data, openInputStream(request, conn));
        } else {
            throw new StopRequest(489, "can't know size of download, giving up");
        }
        // 检查已下载的 apk 文件是否完整, 不完整时重置下载记录以便重新下载.
        if (!TextUtils.isEmpty(request.mimeType) &&
                request.mimeType.equals("application/vnd.android.package-archive") &&
                !ApkUtils.isComplete(context, request.filePath)) {
            // For an APK, ApkUtils.isComplete decides; an incomplete package is deleted and the
            // row reset to status 194 with zero bytes and zero failures before throwing 194, so
            // the next attempt starts from an empty file.
            ApkUtils.delete(request.filePath);
            ContentValues values = new ContentValues();
            values.put("status", 194);
            values.put("current_bytes", 0);
            values.put("down_failed_count", 0);
            DownloadDao.updateWhere(context, values, " _id = ?", new String[]{String.valueOf(downloadInfo.id)});
            throw new DownloadThread.StopRequest(194, "下载apk文件不完整, 重新开始下载.");
        }
    }

    /**
     * checkNetwork returning 1 means go ahead; 3 and 4 notify onStateChanged with true and false
     * and stop with 196, and any other value stops with 195, using getNetworkErrorMessage for that
     * code. Called before each connection and again after the output file is prepared.
     */
    private void checkState(DownloadRequest request) throws StopRequest {
        // 判断网络是否可用
        int error = downloadInfo.checkNetwork();
        if (error != 1) {
            // 特殊处理一些网络错误
            int status = 196;
            if (error == 3) {
                downloadInfo.onStateChanged(true);
            } else if (error == 4) {
                downloadInfo.onStateChanged(false);
            } else {
                status = 195;
            }
            throw new StopRequest(status, downloadInfo.getNetworkErrorMessage(error));
        }
    }

    /**
     * Reads until end of stream; each chunk is written, counted, possibly persisted and followed
     * by a pause/cancel check, so a pause takes effect after at most one more chunk. End of stream
     * passes to handleEndOfStream, which can still fail on a length mismatch.
     */
    private void transferData(DownloadRequest request, DownloadProgress progress, byte[] data, InputStream in) throws StopRequest {
        for (; ; ) {
            int bytesRead = readFromResponse(request, progress, data, in);
            if (bytesRead == -1) {// success, end of stream already reached
                handleEndOfStream(request, progress);
                return;
            }
            // Marks that this run received body bytes; finishDownload only logs the flag.
            request.hasData = true;
            writeToFile(request, data, bytesRead);
            progress.currentBytes += bytesRead;
            updateProgress(request, progress);
            checkPauseOrCancel(request);
        }
    }

    /**
     * 全部下载完成后执行该操作.
     * 1. 设置可读.
     */
    private void revertState(DownloadRequest request) throws StopRequest {
        // Calls android.os.FileUtils.setPermissions by reflection with mode 0644 (an octal
        // literal: owner read/write, others read) and -1 for uid and gid; any failure, including
        // the class or method being absent, is only logged.
        try {
            Class<?> fileUtils = Class.forName("android.os.FileUtils");
            Method setPermissions = fileUtils.getMethod("setPermissions", String.class, int.class, int.class, int.class);
            setPermissions.invoke(fileUtils, request.filePath, 0644, -1, -1);
        } catch (Throwable throwable) {
            TrackLogger.printStackTrace(throwable);
        }
        // The sync runs whether or not the permission change worked.
        syncFile(request);
    }

    /**
     * 关闭输出流, 下载出错时删除缓存文件.
     */
    private void deleteFailedFile(DownloadRequest request, int status) {
        // 关闭输出流
        closeOutputStream(request);
        // 下载出错时删除文件
        if (status != 412
                && !TextUtils.isEmpty(request.filePath)
                && Downloads.isStatusError(status)) {
            // Runs only for statuses Downloads.isStatusError flags, except 412, which keeps the
            // partial file; the result of delete() is ignored.
            try {
                File deleteFile = new File(request.filePath);
                deleteFile.delete();
                TrackLogger.error(TAG, "<DSP下载>下载失败, 清理缓存文件, 下载Id[" + downloadInfo.id + "], 状态[" + status + "], 文件路径[" + request.filePath + "].");
            } catch (Throwable throwable) {
                TrackLogger.printStackTrace(throwable);
            }
        }
    }

    /**
     * 同步文件
     */
    private void syncFile(DownloadRequest request) {
        FileOutputStream downloadedFileStream = null;
        // Opens in append mode so the sync does not truncate the download, then getFD().sync()
        // asks the system to flush the file to storage.
        try {
            downloadedFileStream = new FileOutputStream(request.filePath, true);
            downloadedFileStream.getFD().sync();
        } catch (FileNotFoundException ex) {
            // Each failure kind is logged and swallowed, so a failed sync never changes the
            // download status.
            Log.w(TAG, "file " + request.filePath + " not found: " + ex);
        } catch (SyncFailedException ex) {
            Log.w(TAG, "file " + request.filePath + " sync failed: " + ex);
        } catch (IOException ex) {
            Log.w(TAG, "IOException trying to sync " + request.filePath + ": " + ex);
        } catch (RuntimeException ex) {
            Log.w(TAG, "exception while syncing file: ", ex);
        } finally {
            if (downloadedFileStream != null) {
                try {
                    downloadedFileStream.close();
                } catch (IOException ex) {
                    Log.w(TAG, "IOException while closing synced file: ", ex);
                } catch (RuntimeException ex) {
                    Log.w(TAG, "exception while closing file: ", ex);
                }
            }
        }
    }

    /**
     * 关闭文件输出流.
     */
    private void closeOutputStream(DownloadRequest request) {
        // The field is nulled only after a successful close, so writeToFile later reopens the file
        // in append mode; a failed close is logged only when Downloads.LOGV is set.
        try {
            if (request.outputStream != null) {
                request.outputStream.close();
                request.outputStream = null;
            }
        } catch (IOException ex) {
            if (Downloads.LOGV) {
                Log.v(TAG, "exception when closing the file after download : " + ex);
            }
        }
    }

    /**
     * 判断是否需要暂停或取消下载
     */
    private void checkPauseOrCancel(DownloadRequest request) throws StopRequest {
        // controlState is read while holding the task's monitor; the value 1 means paused by the
        // owner and stops with 193.
        synchronized (downloadInfo) {
            if (downloadInfo.controlState == 1) {
                throw new StopRequest(193, "download paused by owner");
            }
        }
        // status is read outside the lock; 490 stops the transfer with the cancel status 490.
        if (downloadInfo.status == 490) {
            throw new StopRequest(490, "download canceled");
        }
    }

    private void updateProgress(DownloadRequest request, DownloadProgress progress) {
        long now = task.currentTimeMillis();
        // Persists progress only when more than 4096 bytes and more than 1500 ms have passed since
        // the last write. Example: with lastBytes 0 and lastTime 0, the first 4096-byte chunk does
        // not qualify (4096 is not greater than 4096); the second, at 8192, does.
        if (progress.currentBytes - progress.lastBytes > 4096 && now - progress.lastTime > 1500) {
            ContentValues values = new ContentValues();
            // Daily and total traffic grow by the bytes since the previous write; when resuming
            // lastBytes starts at the file length, so bytes already on disk are not counted again.
            values.put("current_bytes", progress.currentBytes);
            // 每日消耗流量大小
            downloadInfo.addDailyTraffic(progress.currentBytes - progress.lastBytes);
            values.put("single_day_consum_size", JsonUtil.toJson(downloadInfo.dailyTraffic));
            // 总消耗流量大小
            downloadInfo.usedTraffic += (progress.currentBytes - progress.lastBytes);
            values.put("total_consum_size", downloadInfo.usedTraffic);
            // 累计下载时长
            if (progress.lastTime > 0) {
                // Time accumulates only from the first write onward, because lastTime is still 0
                // before it, so each attempt's first interval is not counted.
                TrackLogger.debug(TAG, "<DSP下载>更新文件下载进度, 下载Id[" + downloadInfo.id + "], 下载总时长[" + (progress.totalTime + (now - progress.lastTime)) + "].");
                progress.totalTime += (now - progress.lastTime);
                values.put("down_totaltime", progress.totalTime);
            }
            DownloadDao.updateWhere(context, values, " _id = ?", new String[]{String.valueOf(downloadInfo.id)});
            try {
                // Percent is currentBytes / totalBytes × 100 in float, e.g. 512 of 2048 gives 25;
                // the log is wrapped so a formatting problem never stops the transfer.
                TrackLogger.info(TAG, "<DSP下载>更新文件下载进度, 下载Id["+downloadInfo.id+"], 下载进度["+((int) (((float) progress.currentBytes / downloadInfo.totalBytes) * 100)) + "%], " +
                        "已下载大小[" + progress.contentLength + ", " + progress.currentBytes + "], 单日消耗[" + downloadInfo.dailyTraffic + "], 总消耗[" + downloadInfo.usedTraffic + "], " +
                        "下载链接[" + downloadInfo.url + "], 已下载时长["+values.getAsLong("down_totaltime")+"].");
            } catch (Throwable e) {
                TrackLogger.printStackTrace(e);
            }
            // These become the baseline for the next throttle check and traffic delta.
            progress.lastBytes = progress.currentBytes;
            progress.lastTime = now;
        }
    }

    private void writeToFile(DownloadRequest request, byte[] data, int bytesRead) throws StopRequest {
        try {
            // 输出流尚未打开时以追加方式打开
            if (request.outputStream == null) {
                // Lazy open in append mode: when resuming, checkExistingFile closed its stream, so
                // the first chunk reopens the file here and writes after the existing bytes.
                request.outputStream = new FileOutputStream(request.filePath, true);
            }
            request.outputStream.write(data, 0, bytesRead);
        } catch (IOException ex) {
            // A write failure is classified in order: external media unmounted gives 499, free
            // space on the file's filesystem below this chunk's size gives 498, anything else 492.
            if (!Helpers.isExternalMediaMounted()) {
                throw new StopRequest(499, "external media not mounted while writing destination file");
            }
            if (Helpers.getAvailableBytes(Helpers.getFilesystemRoot(request.filePath)) < bytesRead) {
                throw new StopRequest(498, "insufficient space while writing destination file", ex);
            }
            throw new StopRequest(492, "while writing destination file: " + ex.toString(), ex);
        }
    }

    /**
     * Records the final byte count and time, then verifies the length.
     */
    private void handleEndOfStream(DownloadRequest request, DownloadProgress progress) throws StopRequest {
        ContentValues values = new ContentValues();
        values.put("current_bytes", progress.currentBytes);
        long currentTime = task.currentTimeMillis();
        // Adds the time since the last progress write, if there was one.
        if (progress.lastTime > 0) {
            progress.totalTime += (currentTime - progress.lastTime);
        }
        TrackLogger.debug(TAG, "<DSP下载>handleEndOfStream::->下载Id["+downloadInfo.id+"], 文件总长度["+progress.contentLength+
                "], 已下载长度["+progress.currentBytes+"], 已下载总时长[" + progress.totalTime + "].");
        values.put("down_totaltime", progress.totalTime);
        // Without a Content-Length the number of bytes counted becomes the stored total.
        if (progress.contentLength == null) {
            values.put("total_bytes", progress.currentBytes);
        }
        DownloadDao.updateWhere(context, values, " _id = ?", new String[]{String.valueOf(downloadInfo.id)});
        TrackLogger.debug(TAG, "<DSP下载>handleEndOfStream::->根据下载Id["+downloadInfo.id+"]修改已下载大小["+progress.currentBytes+"], 发送下载任务数据变化广播.");
        // With a known length, the count must equal it. When resuming, contentLength holds the
        // full recorded size and currentBytes started at the file length, so 600 bytes on disk
        // plus 400 read matches "1000". A mismatch stops with the status from
        // getNetworkErrorStatus.
        boolean lengthMismatched = (progress.contentLength != null) && (progress.currentBytes != Long.parseLong(progress.contentLength));
        if (lengthMismatched) {
            throw new StopRequest(getNetworkErrorStatus(request), "closed socket before end of file");
        }
    }

    private int readFromResponse(DownloadRequest request, DownloadProgress progress, byte[] data, InputStream entityStream) throws StopRequest {
        try {
            // Returns the number of bytes read, or -1 at end of stream.
            return entityStream.read(data);
        } catch (IOException ex) {
            // On a read failure the bytes reached so far are written to the row before stopping
            // with a network error status.
            logNetworkState();
            ContentValues values = new ContentValues();
            values.put("current_bytes", progress.currentBytes);
            DownloadDao.updateWhere(context, values, " _id = ?", new String[]{String.valueOf(downloadInfo.id)});
            TrackLogger.errorWithThrowable(TAG, "<DSP下载>readFromResponse异常::->根据下载Id["+downloadInfo.id+"]修改已下载大小["+progress.currentBytes+"].", ex);
            throw new StopRequest(getNetworkErrorStatus(request), "while reading response: " + ex.toString(), ex);
        }
    }

    /**
     * @throws com.android.sdk.ad.dsp.framework.downloads.DownloadThread.StopRequest
     */
    private InputStream openInputStream(DownloadRequest request, HttpURLConnection conn) throws StopRequest {
        InputStream stream;
        try {
            // An IOException here becomes a network error status rather than reaching run's
            // generic 491 handler.
            stream = conn.getInputStream();
        } catch (IOException ex) {
            logNetworkState();
            throw new StopRequest(getNetworkErrorStatus(request), "while getting entity: " + ex.toString(), ex);
        }
        return stream;
    }

    private void logNetworkState() {
        // Only logs; the status is decided by getNetworkErrorStatus.
        Log.d(TAG, "<DSP下载>Net " + (Helpers.isNetworkAvailable(task) ? "Up" : "Down"));
    }

    /**
     * Prepare target file based on given network response.
     */
    private void prepareOutputFile(DownloadRequest request, DownloadProgress progress, HttpURLConnection conn) throws StopRequest {
        // A resumed download keeps its recorded size and mime type; no headers are read and
        // nothing is truncated, since writeToFile opens the file in append mode later.
        if (progress.resuming) {
            return;
        }
        // 获取响应头具体信息
        readResponseHeaders(request, progress, conn);
        try {
            // Opened without append, so an existing file is truncated; on FileNotFoundException
            // the parent directories are created and the open is tried once more, and a second
            // failure stops with 492.
            request.outputStream = new FileOutputStream(request.filePath);
        } catch (FileNotFoundException ex) {
            try {
                new File(request.filePath).getParentFile().mkdirs();
                request.outputStream = new FileOutputStream(request.filePath);
            } catch (Throwable throwable) {
                throw new StopRequest(492, "打开目标文件["+request.filePath+"]异常.", throwable);
            }
        }
        // 如果到这里文件总大小还未获取到.再次通过响应头获取.
        if (downloadInfo.totalBytes < 1) {
            // Fallback when totalBytes is still below 1: the length string is parsed with default
            // 0, and only a positive result is stored.
            long contentLength = 0L;
            if (progress!= null) {
                contentLength = JsonUtil.parseLong(progress.contentLength, 0L);
            }
            if (contentLength > 0) {
                downloadInfo.totalBytes = contentLength;
            }
        }
        // Writes the cache path, etag, mime type and total size before any body bytes are read,
        // then re-checks the network, which can still stop with 195 or 196.
        updateDownloadRecord(request, progress);
        // 检测网络是否可用
        checkState(request);
    }

    /**
     * 更新数据库中缓存文件的配置信息.
     */
    private void updateDownloadRecord(DownloadRequest request, DownloadProgress progress) {
        // etag and mime type overwrite the row only when present; total_bytes is always written,
        // even when still unknown.
        ContentValues values = new ContentValues();
        // 文件缓存地址
        values.put("down_cache_path", request.filePath);
        // 文件最后修改标示
        if (progress.etag != null) {
            values.put("etag", progress.etag);
        }
        // 文件类型
        if (request.mimeType != null) {
            values.put("mime_type", request.mimeType);
        }
        // 文件总大小
        values.put("total_bytes", downloadInfo.totalBytes);
        TrackLogger.debug(TAG, "<DSP下载>根据响应头信息更新DB中下载任务::->根据下载Id["+downloadInfo.id+"]修改文件总大小["+downloadInfo.totalBytes+
                "], 文件类型["+request.mimeType+"], 文件缓存路径[" + request.filePath + "].");
        DownloadDao.updateWhere(context, values, " _id = ?", new String[]{String.valueOf(downloadInfo.id)});
    }

    /**
     * Read headers from the HTTP response and store them into local state.
     */
    private void readResponseHeaders(DownloadRequest request, DownloadProgress progress, HttpURLConnection conn) throws StopRequest {
        // Disposition and Location are only logged here.
        progress.contentDisposition = conn.getHeaderField("Content-Disposition");
        progress.contentLocation = conn.getHeaderField("Content-Location");
        // The task's own mime type wins; Content-Type is used only when none was given.
        if (TextUtils.isEmpty(request.mimeType)) {
            request.mimeType = normalizeMimeType(conn.getHeaderField("Content-Type"));
        }
        progress.etag = conn.getHeaderField("ETag");
        String transferEncoding = conn.getHeaderField("Transfer-Encoding");
        // Content-Length is used only without Transfer-Encoding; it also sets
        // downloadInfo.totalBytes, and a non-numeric value throws NumberFormatException up to run.
        if (transferEncoding == null) {
            progress.contentLength = conn.getHeaderField("Content-Length");
            if (progress.contentLength != null) {
                downloadInfo.totalBytes = Long.parseLong(progress.contentLength);
            }
        } else {
            TrackLogger.error(TAG, "<DSP下载>读取下载任务["+downloadInfo.id+"]响应头信息, 由于xfer编码而忽略内容长度.");
        }
        TrackLogger.debug(TAG, "<DSP下载>读取下载任务["+downloadInfo.id+"]响应头信息, Content-Disposition["+progress.contentDisposition+"].");
        TrackLogger.debug(TAG, "<DSP下载>读取下载任务["+downloadInfo.id+"]响应头信息, Content-Length["+progress.contentLength+"].");
        TrackLogger.debug(TAG, "<DSP下载>读取下载任务["+downloadInfo.id+"]响应头信息, Content-Location["+progress.contentLocation+"].");
        TrackLogger.debug(TAG, "<DSP下载>读取下载任务["+downloadInfo.id+"]响应头信息, Content-Type["+request.mimeType+"].");
        TrackLogger.debug(TAG, "<DSP下载>读取下载任务["+downloadInfo.id+"]响应头信息, ETag["+progress.etag+"].");
        TrackLogger.debug(TAG, "<DSP下载>读取下载任务["+downloadInfo.id+"]响应头信息, Transfer-Encoding["+transferEncoding+"].");
    }

    private void handleResponseCode(DownloadRequest request, DownloadProgress progress, HttpURLConnection conn) throws StopRequest, RedirectDownload {
        int responseCode = -1;
        String errorMessage = "";
        try {
            // If getResponseCode throws, responseCode stays -1 and the exception message is kept
            // for the retry.
            responseCode = conn.getResponseCode();
        } catch (Throwable throwable) {
            errorMessage = "获取响应码异常, 等待重试操作, 异常信息:" + throwable.getMessage();
        }
        TrackLogger.info(TAG, "<DSP下载>根据响应的Http状态码, 处理响应状态, 状态码[" + responseCode + "], 已重试次数[" + downloadInfo.failedAttempts + "].");
        // Success is 206 for a resumed request with a Range header and 200 for a fresh one; a
        // resumed request answered with 200 falls through.
        if (responseCode == (progress.resuming ? 206 : 200)) {
            return;
        }
        // A 3xx code always ends in RedirectDownload or StopRequest inside handleRedirect.
        if (responseCode >= 300 && responseCode < 400) {
            // 处理下载重定向
            handleRedirect(request, conn, responseCode);
        } else if ((responseCode == -1 || responseCode == 503) && downloadInfo.failedAttempts < Integer.MAX_VALUE) {
            // -1 or 503 go to handleRetryAfter, which always throws 194 with the retry flag set;
            // the failedAttempts bound only stops this once the count reaches Integer.MAX_VALUE.
            errorMessage = TextUtils.isEmpty(errorMessage) ? "服务端响应返回码[" + responseCode + "], 稍后重试" : errorMessage;
            handleRetryAfter(request, conn, errorMessage, null);
        } else {
            // Other codes keep their value when Downloads.isStatusError accepts them; otherwise a
            // resumed request answered with 200 maps to 489 and anything else to 494.
            int status = responseCode;
            if (!Downloads.isStatusError(responseCode)) {
                if (responseCode >= 300 && responseCode < 400) {
                    status = 493;
                } else if (progress.resuming && responseCode == 200) {
                    status = 489;
                } else {
                    status = 494;
                }
            }
            throw new StopRequest(status, "下载任务Id["+downloadInfo.id+"]返回异常错误码:" + responseCode);
        }
    }

    /**
     * Prepare state to resume download after an HTTP redirect response.
     */
    private void handleRedirect(DownloadRequest request, HttpURLConnection conn, int responseCode) throws StopRequest, RedirectDownload {
        // redirectCount lives on the shared request, so it counts across loop iterations: counts 0
        // to 4 pass, and the sixth redirect response stops with 497.
        Log.d(TAG, "<DSP下载>处理重定向返回码::-> " + responseCode);
        // 最大重定向次数
        if (request.redirectCount >= MAX_REDIRECTS) {
            throw new StopRequest(497, "too many redirects");
        }
        String location;
        try {
            // Any failure resolving the target, including a missing Location header, becomes 495.
            location = resolveRedirectUrl(request.url, conn);
        } catch (Throwable throwable) {
            Log.e(TAG, "<DSP下载>通过下载链接["+downloadInfo.url+", "+request.url+"]无法解析重定向URI.", throwable);
            throw new StopRequest(495, "Couldn't resolve redirect URI");
        }
        // The new URL drives the next connection; redirectUri is later stored as the task's uri by
        // finishDownload.
        request.redirectCount++;
        request.url = location;
        request.redirectUri = location;
        // Unwinds to run's loop, which disconnects and connects to request.url.
        throw new RedirectDownload();
    }

    /**
     * Extends Throwable directly, so it is a checked type separate from StopRequest; run's inner
     * catch handles only this type and loops again.
     */
    private class RedirectDownload extends Throwable {
        private static final long serialVersionUID = 1L;
    }

    /**
     * Resolve a possibly relative redirect URI string.
     *
     * @param originalUrl Original URL before redirect is applied.
     * @param conn        Contains the redirect URI information.
     * @return Resolved URI.
     */
    public static String resolveRedirectUrl(String originalUrl, HttpURLConnection conn)
            throws Throwable {
        // If the connection's URL is empty or equals originalUrl, the Location header is read
        // instead, trying the lowercase name second.
        String url = JsonUtil.urlToString(conn.getURL());
        if (TextUtils.isEmpty(url) || url.equals(originalUrl)) {
            url = conn.getHeaderField("Location");
            if (TextUtils.isEmpty(url)) {
                url = conn.getHeaderField("location");
            }
            if (!TextUtils.isEmpty(originalUrl) && !url.startsWith("http://") && !url.startsWith("https://")) {
                URL url2 = new URL(originalUrl);
                url = new URL(url2, url).toString();
            }
        }
        return url;
    }

    /**
     * 处理 503(Service Unavailable) 或获取响应码失败时的重试.
     */
    private void handleRetryAfter(DownloadRequest request, HttpURLConnection conn, String errorMsg, Throwable cause) throws StopRequest {
        // Set before anything else so finishDownload records a retry even though this method
        // always throws 194.
        request.retry = true;
        try {
            // Retry-After is in seconds; getHeaderFieldInt yields -1 when it is absent or
            // unparsable, meaning a delay of 0. Otherwise it is clamped to 30–1800 s, gets 0–30 s
            // of random jitter and becomes milliseconds: 10 becomes 30, plus 12 gives 42 s, stored
            // as 42000.
            request.retryAfter = conn.getHeaderFieldInt("Retry-After", -1);
            if (request.retryAfter < 0) {
                request.retryAfter = 0;
            } else {
                if (request.retryAfter < 30) {
                    request.retryAfter = 30;
                } else if (request.retryAfter > 1800) {
                    request.retryAfter = 1800;
                }
                request.retryAfter += (Helpers.sRandom.nextInt(31));
                request.retryAfter *= 1000L;
            }
            Log.e(TAG, "<DSP下载>下载失败, 处理重试状态, 需等待(Retry-After)重试时长::->" + request.retryAfter);
        } catch (NumberFormatException ex) {

        }
        throw new StopRequest(194, errorMsg, cause);
    }

    /**
     * 获取下载异常状态
     */
    private int getNetworkErrorStatus(DownloadRequest request) {
        // No network gives 195 without the retry flag; otherwise 194 with retry set, and 495 only
        // once failedAttempts reaches Integer.MAX_VALUE.
        if (!Helpers.isNetworkAvailable(task)) {
            return 195;
        }
        if (downloadInfo.failedAttempts < Integer.MAX_VALUE) {
            request.retry = true;
            return 194;
        }
        Log.w(TAG, "reached max retries for " + downloadInfo.id);
        return 495;
    }

    private void checkExistingFile(DownloadRequest request, DownloadProgress progress) throws StopRequest {
        // Only a task with a path is checked; a name Helpers.isFilenameValid rejects stops with
        // 492.
        if (!TextUtils.isEmpty(request.filePath)) {
            if (!Helpers.isFilenameValid(request.filePath)) {
                throw new StopRequest(492, "found invalid internal destination filename");
            }
            File file = new File(request.filePath);
            if (file.exists()) {
                long fileLength = file.length();
                // An empty file is deleted, so the download starts fresh instead of resuming at
                // offset 0.
                if (fileLength == 0) {
                    file.delete();
                } else {
                    try {
                        // The append open only proves the file can be written; the stream is
                        // closed again below.
                        request.outputStream = new FileOutputStream(request.filePath, true);
                    } catch (FileNotFoundException exc) {
                        throw new StopRequest(492, "while opening destination for resuming: " + exc.toString(), exc);
                    }
                    // Both counters start at the file length, so progress deltas and traffic count
                    // only new bytes and the Range header starts at this offset.
                    progress.currentBytes = fileLength;
                    progress.lastBytes = progress.currentBytes;
                    if (downloadInfo.totalBytes != -1) {
                        // With a recorded total, contentLength is the full size used by
                        // handleEndOfStream's check; downloadInfo.cookies becomes the etag sent as
                        // If-Match.
                        progress.contentLength = Long.toString(downloadInfo.totalBytes);
                    }
                    progress.etag = downloadInfo.cookies;
                    progress.resuming = true;
                    TrackLogger.error(TAG, "<DSP下载>本地已存在已下载的文件, 下载Id["+downloadInfo.id+"], 文件总大小["+downloadInfo.totalBytes+
                            "], 已下载文件大小[" + fileLength + "], 文件缓存路径[" + request.filePath + "].");
                }
            }
        }
        // Closes any stream opened above so no file handle is held during the network round trip;
        // writeToFile reopens it in append mode.
        if (request.outputStream != null) {
            closeOutputStream(request);
        }
    }

    /**
     * 设置请求头信息.
     */
    private void addRequestHeaders(DownloadProgress progress, HttpURLConnection conn) {
        // Task headers are set first, so the Accept-Encoding and Connection values set afterwards
        // replace any task header with the same name.
        Map<String, String> headers = downloadInfo.getHeaders();
        if (headers != null && !headers.isEmpty()) {
            for (Map.Entry<String, String> item : headers.entrySet()) {
                conn.setRequestProperty(item.getKey(), item.getValue());
                TrackLogger.debug(TAG, "<DSP下载>为下载任务["+downloadInfo.id+"]添加请求头信息, Key["+item.getKey()+"], Value["+item.getValue()+"].");
            }
        }
        // Identity encoding keeps body bytes equal to file bytes, so Content-Length and Range
        // offsets line up with the file length.
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestProperty("Connection", "close");
        // For a 600-byte partial file the request carries Range: bytes=600- and, when an etag is
        // stored, If-Match with it.
        if (progress.resuming) {
            if (!TextUtils.isEmpty(progress.etag)) {
                conn.setRequestProperty("If-Match", progress.etag);
                TrackLogger.warn(TAG, "<DSP下载>为下载任务["+downloadInfo.id+"]添加请求头信息, Key[If-Match], Value["+progress.etag+"].");
            }
            conn.setRequestProperty("Range", "bytes=" + progress.currentBytes + "-");
            TrackLogger.error(TAG, "<DSP下载>为下载任务["+downloadInfo.id+"]添加请求头信息, Key[Range], Value[bytes="+progress.currentBytes+"-].");
        }
    }

    /**
     * This exception is used to stop a request up the stack and close the streams properly
     */
    private class StopRequest extends Throwable {
        private static final long serialVersionUID = 1L;

        /**
         * Status handed to deleteFailedFile and finishDownload, such as 193, 194, 195, 196, 489,
         * 490 to 499, or an HTTP code Downloads.isStatusError accepts.
         */
        public int mFinalStatus;

        public StopRequest(int finalStatus, String message) {
            super(message);
            mFinalStatus = finalStatus;
        }

        public StopRequest(int finalStatus, String message, Throwable throwable) {
            super(message, throwable);
            mFinalStatus = finalStatus;
        }
    }

    /**
     * Per-attempt state created in executeDownload, filled by checkExistingFile or
     * readResponseHeaders and updated by the transfer loop; byte counts are offsets in the file,
     * not bytes of this response.
     */
    private static class DownloadProgress {

        /**
         * Last ETag received from the server, or null if none
         */
        public String etag;

        /**
         * The header string, or the recorded total when resuming; null means no known length, in
         * which case handleEndOfStream stores the count as the total.
         */
        public String contentLength;

        /**
         * This and contentLocation are read from the headers but only logged.
         */
        public String contentDisposition;

        public String contentLocation;

        /**
         * Total number of bytes successfully transferred.
         */
        public long currentBytes = 0;

        /**
         * This download is resuming from a previous attempt.
         */
        public boolean resuming = false;

        /**
         * Number of bytes transferred as of the last time we wrote that number to the database.
         */
        public long lastBytes = 0;

        /**
         * Time when we last updated the progress in the database.
         */
        public long lastTime = 0;

        /**
         * 下载总时长
         */
        public long totalTime = 0;
    }

    /**
     * Per-run state created once in run and shared by every redirect iteration; its fields feed
     * finishDownload at the end.
     */
    private static class DownloadRequest {

        /**
         * The file stream for the downloaded file
         */
        public FileOutputStream outputStream;

        /**
         * Whether the request should be retried.
         */
        public boolean retry = false;

        /**
         * How long the request should be retried after.
         */
        public long retryAfter = 0;

        /**
         * Normalized; taken from the task or, if empty, from Content-Type, and compared with the
         * APK type after the transfer.
         */
        public String mimeType;

        /**
         * URI suitable for sending to the remote server
         */
        public String url;

        /**
         * URI obtained from the last redirect
         */
        public String redirectUri;

        /**
         * Number of redirects followed by the current connection
         */
        public int redirectCount = 0;

        /**
         * If we've received data for the current attempt.
         */
        public boolean hasData = false;

        /**
         * The same path is used for resume detection, writing, syncing, permission change and
         * deletion.
         */
        public String filePath;

        /**
         * Normalizing here means a task mime type carrying parameters such as a charset is
         * compared without them.
         */
        public DownloadRequest(DownloadTask download) {
            this.mimeType = normalizeMimeType(download.mimeType);
            this.url = download.url;
            this.filePath = download.filePath;
        }
    }

    /**
     * Chop a MIME type down to just the type and subtype, dropping any parameters after the ";".
     *
     * @param rawMimeType Content-Type header value
     * @return Normalized mime type
     */
    private static String normalizeMimeType(String rawMimeType) {
        // Example: " Application/Vnd.Android.Package-Archive; x=y " becomes
        // "application/vnd.android.package-archive"; a null input throws on trim(), which is
        // caught and returns null. Locale.ENGLISH keeps lowercasing independent of the device
        // locale.
        try {
            String mimeType = rawMimeType.trim().toLowerCase(Locale.ENGLISH);
            final int semicolonIndex = mimeType.indexOf(';');
            if (semicolonIndex != -1) {
                mimeType = mimeType.substring(0, semicolonIndex);
            }
            return mimeType;
        } catch (NullPointerException npe) {
            return null;
        }
    }

    /**
     * 完成[完成|下载错误|暂停]操作.
     */
    private void finishDownload(int finalStatus, boolean retry, long retryAfter, boolean gotData, String uri, String mimeType) {
        ContentValues values = new ContentValues();
        // Every run that reaches its finally block comes here, success included.
        downloadInfo.status = finalStatus;
        values.put("status", downloadInfo.status);
        // uri is written only after a redirect, so the stored URL becomes the last redirect
        // target.
        if (!TextUtils.isEmpty(uri)) {
            downloadInfo.url = uri;
            values.put("uri", downloadInfo.url);
        }
        downloadInfo.mimeType = mimeType;
        values.put("mime_type", downloadInfo.mimeType);
        downloadInfo.lastRetryTime = task.currentTimeMillis();
        values.put("last_modified_time", downloadInfo.lastRetryTime);
        downloadInfo.retryDelay = retryAfter;
        values.put("retry_after", downloadInfo.retryDelay);
        // failedAttempts rises by one on every finish, including success, pause and cancel.
        downloadInfo.failedAttempts += 1;
        values.put("down_failed_count", downloadInfo.failedAttempts);
        // 更新数据库
        DownloadDao.updateWhere(context, values, " _id = ?", new String[]{String.valueOf(downloadInfo.id)});
        // retry and gotData are only logged; DownloadManager2.refresh runs after the row is
        // written.
        TrackLogger.debug(TAG, "<DSP下载>处理下载完成流程::->根据下载Id["+downloadInfo.id+"]修改状态["+downloadInfo.status+
                "], 重试间隔时间["+retryAfter+"], 连接失败次数["+values.getAsInteger("down_failed_count")+"], 是否为重试状态["+retry+"], 是否获取到数据[" + gotData + "], NumFailed[" + downloadInfo.failedAttempts + "].");
        // 通知下载管理刷新下载任务
        DownloadManager2.refresh(context);
        // 下载任务结束时回调
        if (Downloads.isStatusCompleted(downloadInfo.status)) {
            // Called only for statuses Downloads.isStatusCompleted accepts, with the success flag
            // taken from Downloads.isStatusSuccess.
            downloadInfo.onDownloadComplete(context, Downloads.isStatusSuccess(downloadInfo.status));
        }
    }
}
