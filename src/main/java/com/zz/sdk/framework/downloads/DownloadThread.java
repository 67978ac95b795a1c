/*
 * Runs one download task on its own thread and records the outcome in the download database. run
 * skips tasks whose stored status is already 200, then loops over connections: each pass checks
 * the network, connects without automatic redirects and calls performDownload. performDownload
 * resumes from any partial file, sends the request, checks the response code, opens the
 * destination and copies the body in 4096-byte chunks while saving progress. Any stop is carried
 * by a StopRequest holding a final status, and every ending writes that status through
 * finishDownload and clears downloadInfo.running. A RequestState lives across redirects for one
 * run, while a fresh ResponseState is built for each attempt.
 */
package com.zz.sdk.framework.downloads;

import android.content.ContentValues;
import android.content.Context;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.bdtracker.DataUtils;
import com.bytedance.bdtracker.DownloadDatabase;
import com.bytedance.bdtracker.DownloadTaskInfo;
import com.bytedance.bdtracker.DspLogger;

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

/**
 * This class performs an actual download task in its own thread.
 */
public class DownloadThread extends Thread {

    /**
     * The application specific context.
     */
    private Context context;
    /**
     * Supplies the current time and is used for network checks.
     */
    private DownloadScheduler clock;
    /**
     * The information about the download task.
     */
    private DownloadTaskInfo downloadInfo;

    /**
     * Creates an object to perform the download described by the given
     * DownloadTaskInfo object.
     */
    public DownloadThread(Context context, DownloadScheduler clock, DownloadTaskInfo downloadInfo) {
        this.context = context;
        this.clock = clock;
        this.downloadInfo = downloadInfo;
    }

    /**
     * Execute the download operation.
     */
    @Override
    public void run() {
        // Background priority keeps the network and disk loop from competing with the app's
        // foreground threads.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // skip the task if it has already completed successfully
        if (DownloadDatabase.queryStatus(context, downloadInfo.downloadId) == 200) {
            // This early return leaves the stored row untouched, because finishDownload is not
            // called.
            DspLogger.error("DSP_DOWNLOAD", "<DSP下载>下载任务已经完成, 不需要再进行下载, 下载Id:" + downloadInfo.downloadId + ", 下载链接:"
                            + downloadInfo.url);
            return;
        }

        // Status stuff, as curried through execution    
        RequestState state  = new RequestState(downloadInfo);
        // Declared outside the loop so the finally block can disconnect whichever connection the
        // current pass opened.
        HttpURLConnection http = null;

        // Three endings share one cleanup pattern: a StopRequest supplies its own status, any
        // other Throwable becomes 491, and a normal return becomes 200. Each one closes the output
        // stream, may delete the file, persists the status and clears the running flag.
        try {
            DspLogger.info("DSP_DOWNLOAD", "<DSP下载>下载开始, 下载链接[" + downloadInfo.url + "].");

            // repeat the request until it is no longer redirected
            boolean finished = false;
            // A RedirectDownload means handleRedirect has already replaced state.uri, so the next
            // pass connects to the new location. handleRedirect stops with 497 once five redirects
            // have been followed, so the loop cannot run forever.
            while (!finished) {
                try {
                    // The network is rechecked before every connection attempt, including each
                    // redirect hop.
                    checkDownloadState(state);

                    // connect to the network
                    http = (HttpURLConnection) new URL(state.uri).openConnection();
                    // Redirects are followed by hand so that handleRedirect can count them, record
                    // the final address and recheck the network before each hop.
                    http.setInstanceFollowRedirects(false);
                    // Both timeouts are 20,000 ms. A read that times out surfaces as an
                    // IOException in readFromResponse and is mapped through getErrorStatus.
                    http.setConnectTimeout(20 * 1000);
                    http.setReadTimeout(20 * 1000);

                    // do the file transfer
                    performDownload(state, http);
                    finished = true;
                } catch (RedirectDownload exc) {
                    // Swallowing the redirect lets the while loop start another pass with the
                    // updated state.uri.
                    exc.printStackTrace();
                } finally {
                    // Runs after a finished, redirected or failed pass alike, so no connection is
                    // left open across passes.
                    if (http != null) {
                        // close the connection
                        http.disconnect();
                    }
                }
            }
            // Reached only when performDownload returned normally; finishFile then sets
            // permissions and syncs the file.
            DspLogger.info("DSP_DOWNLOAD", "<DSP下载>下载完成, 下载链接["
                    + downloadInfo.url + "], 缓存目录[" + downloadInfo.filePath + "].");
            // now finally, make the file available to the user
            finishFile(state);
        } catch (StopRequest error) {
            try {
                // The finally block makes sure cleanup and the status write happen even if
                // building or writing the log line throws.
                Log.e("DSP_DOWNLOAD", "<DSP下载>下载失败, 错误码:" + error.mFinalStatus + ", 下载Id:" + downloadInfo.downloadId + ", 错误信息:"
                                + error.getMessage(), error.getCause());
            } finally {
                // The final status from the exception decides whether the partial file is removed.
                deleteFileOnError(state, error.mFinalStatus);
                // Set status finally in any case.
                finishDownload(error.mFinalStatus, state.needsRetry, state.retryAfter,
                               state.hasData, state.redirectUrl, state.mimeType);
                // Cleared last, after the status has been persisted and refreshDownloads has run.
                downloadInfo.running = false;
            }
            return;
        } catch (Throwable ex) {
            try {
                // Anything that is not a StopRequest, for example a NumberFormatException from
                // parsing Content-Length, ends with status 491.
                Log.e("DSP_DOWNLOAD", "<DSP下载>下载异常, 错误码:491, 下载Id:" + downloadInfo.downloadId + ", 下载链接:"
                                + downloadInfo.url + ".", ex);
            } finally {
                // The partial file is removed when DownloadStatusUtils counts 491 as an error.
                deleteFileOnError(state, 491);
                // Set status finally in any case.
                finishDownload(491, state.needsRetry, state.retryAfter,
                               state.hasData, state.redirectUrl, state.mimeType);
                downloadInfo.running = false;
            }
            return;
        }
        // On success this still closes the output stream. Whether the file is removed is left to
        // DownloadStatusUtils.isErrorStatus(200).
        deleteFileOnError(state, 200);
        finishDownload(200, state.needsRetry, state.retryAfter,
                       state.hasData, state.redirectUrl, state.mimeType);
        downloadInfo.running = false;
    }

    /**
     * Fully execute a single download request.  Setup and send the request, handle the response, and
     * transfer the data to the destination file.
     */
    private void performDownload(RequestState state, HttpURLConnection http) throws StopRequest, RedirectDownload {
        // Called once per connection pass, so a redirect repeats the whole sequence below with a
        // fresh ResponseState.
        DspLogger.info("DSP_DOWNLOAD", "<DSP下载>执行下载操作, 下载Id:" + downloadInfo.downloadId);
        // A new ResponseState per attempt means the resume point is recomputed from the file on
        // disk each time.
        ResponseState resp = new ResponseState();
        byte data[] = new byte[4096];
        // Order matters: prepareResume sets resuming, currentBytes and etag, addRequestHeaders
        // turns them into Range and If-Match, and handleResponseCode uses resuming to expect 206
        // rather than 200.
        prepareResume(state, resp);
        addRequestHeaders(resp, http);
        // May throw RedirectDownload or StopRequest before any body byte is read.
        handleResponseCode(state, resp, http);
        DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>通过下载链接[" + downloadInfo.url + "]获取到下载连接对象[" + http + "].");
        // Skipped work on resume; for a fresh download it reads the headers, truncates the file
        // and stores the total size.
        openDestination(state, resp, http);

        // totalBytes is -1 while the length is unknown. For example, a Content-Length of 1048576
        // read in readResponseHeaders makes this true.
        boolean hasLength   = downloadInfo.totalBytes != -1L;
        // A "Connection: close" response means the end of the stream marks the end of the body.
        boolean hasRetry    = "close".equalsIgnoreCase(http.getHeaderField("Connection"));
        boolean chunkedXfer = "chunked".equalsIgnoreCase(
                http.getHeaderField("Transfer-Encoding"));
        // Unless the length is known, the connection closes after the response or the body is
        // chunked, there is no way to detect a truncated body, so the download stops with 489.
        boolean finishKnown = hasLength || hasRetry || chunkedXfer;
        if (!finishKnown) {
            throw new StopRequest(489, "can't know size of download, giving up");
        }

        // handle all other requests.
        InputStream in = openInputStream(state, http);
        // Returns only after the stream ends and the length check in handleEndOfStream passes.
        copyStream(state, resp, data, in);
        
        // if download type is app, check download complete
        if (!TextUtils.isEmpty(state.mimeType) && state.mimeType.equals("application/vnd.android.package-archive")) {
            // An incomplete APK is deleted and its row reset to status 194 with zero current bytes
            // and failures, so the next run starts from scratch. The StopRequest then passes 194
            // on to finishDownload as well.
            if (!ApkFileUtils.isComplete(context, state.filePath)) {
                ApkFileUtils.deleteFile(state.filePath);
                ContentValues trunk = new ContentValues();
                trunk.put("status", 194); //relaunch
                trunk.put("current_bytes", 0);
                trunk.put("down_failed_count", 0);
                DownloadDatabase.updateWhere(context, trunk, " _id = ?", new String[]{String.valueOf(downloadInfo.downloadId)});
                throw new StopRequest(194, "下载apk文件不完整, 重新开始下载.");
            }
        }
    }

    /**
     * Check the current network state before performing the actual download request.
     */
    private void checkDownloadState(RequestState state) throws StopRequest {
        // Any value other than 1 stops the request before connecting.
        int networkState = downloadInfo.checkNetworkState();

        if (networkState != 1) {
            int errorCode = 196;
            // Values 3 and 4 also report visibility to the task (true and false) and keep code
            // 196. Any other value uses 195. For example, state 4 calls onVisibilityChanged(false)
            // and stops with 196.
            switch (networkState) {
            case 3:
                downloadInfo.onVisibilityChanged(true);
                break;
            case 4:
                downloadInfo.onVisibilityChanged(false);
                break;
            default:
                errorCode = 195;
                break;
            }
            // The message comes from the task for the same network state value.
            throw new StopRequest(errorCode, downloadInfo.getErrorMessage(networkState));
        }
    }

    /**
     * Transfer as much data as possible from the HTTP response to the destination file.
     */
    private void copyStream(RequestState state, ResponseState resp, byte data[], InputStream in)
            throws StopRequest {
        // Each chunk is written, added to currentBytes, possibly persisted, and then checked for
        // pause or cancel. A pause is therefore noticed at most one 4096-byte buffer after it is
        // requested.
        for (;;) {
            int bytesRead = readFromResponse(state, resp, data, in);
            // read on a non-empty buffer blocks until at least one byte arrives, so -1 is the only
            // end signal.
            if (bytesRead == -1) { // success, end of stream already reached
                handleEndOfStream(state, resp);
                return;
            }
            // Passed to finishDownload for logging once any body byte has arrived.
            state.hasData = true;
            writeToFile(state, data, bytesRead);
            resp.currentBytes += bytesRead;
            updateProgress(state, resp);
            checkPausedOrCanceled(state);
        }
    }

    /**
     * Called after a successful completion to take any necessary action on the downloaded file.
     */
    private void finishFile(final RequestState state) throws StopRequest {
        // Permission change goes through reflection on android.os.FileUtils; any failure is only
        // logged and does not fail the download.
        try {
            final Class<?> clazz = Class.forName("android.os.FileUtils");
            final Method method = clazz.getMethod("setPermissions", new Class[]{String.class, int.class, int.class, int.class});
            // The receiver is ignored for a static method. 0644 is an octal literal (420 decimal),
            // giving the owner read/write and others read access; the two -1 values are passed as
            // uid and gid.
            method.invoke(clazz, state.filePath, 0644, -1, -1);
        } catch (Throwable ex) {
            DspLogger.printStackTrace(ex);
        }

        // Forces the written bytes to storage before the success status is written.
        syncFile(state);
    }

    /**
     * Called just before the thread finishes, regardless of status: closes the output stream and
     * deletes the downloaded file on an error status.
     */
    private void deleteFileOnError(RequestState state, int finalStatus) {
        // close output stream
        closeOutputStream(state);
        
        // Status 412 and an empty path both keep the file; otherwise the file is deleted only for
        // statuses DownloadStatusUtils classes as errors.
        if (finalStatus != 412
                && !TextUtils.isEmpty(state.filePath)) {
            if (DownloadStatusUtils.isErrorStatus(finalStatus)) {
                try {
                    File file = new File(state.filePath);
                    // The boolean result is ignored, so a file that cannot be deleted is still
                    // reported as cleaned in the log.
                    file.delete();
                    DspLogger.error("DSP_DOWNLOAD", "<DSP下载>下载失败, 清理缓存文件, 下载Id["
                            + downloadInfo.downloadId + "], 状态[" + finalStatus + "], 文件路径[" + state.filePath + "].");
                } catch (Throwable e) {
                    DspLogger.printStackTrace(e);
                }
            }
        }
    }

    /**
     * Sync the destination file to storage.
     */
    private void syncFile(RequestState state) {
    	// The file is reopened in append mode so its content is not truncated, then the descriptor
    	// is synced. Every failure is only logged, so a failed sync never changes the download
    	// status.
    	FileOutputStream destinationFile = null;
        try {
        	destinationFile = new FileOutputStream(state.filePath, true);
        	destinationFile.getFD().sync();
        } catch (FileNotFoundException ex) {
            Log.w("DSP_DOWNLOAD", "file " + state.filePath + " not found: " + ex);
        } catch (SyncFailedException ex) {
            Log.w("DSP_DOWNLOAD", "file " + state.filePath + " sync failed: " + ex);
        } catch (IOException ex) {
            Log.w("DSP_DOWNLOAD", "IOException trying to sync " + state.filePath + ": " + ex);
        } catch (RuntimeException ex) {
            Log.w("DSP_DOWNLOAD", "exception while syncing file: ", ex);
        } finally {
            // Closing in finally releases the descriptor even when sync threw.
            if (destinationFile != null) {
                try {
                	destinationFile.close();
                } catch (IOException ex) {
                    Log.w("DSP_DOWNLOAD",
                            "IOException while closing synced file: ", ex);
                } catch (RuntimeException ex) {
                    Log.w("DSP_DOWNLOAD", "exception while closing file: ", ex);
                }
            }
        }
    }

    /**
     * Close the destination output stream.
     */
    private void closeOutputStream(RequestState state) {
        // Nulling the field makes a second call a no-op and makes writeToFile reopen the file in
        // append mode. If close throws, the field keeps its old value.
        try {
            if (state.outputStream != null) {
            	state.outputStream.close();
            	state.outputStream = null;
            }
        } catch (IOException ex) {
            if (DownloadStatusUtils.debugEnabled) {
                Log.v("DSP_DOWNLOAD",
                        "exception when closing the file after download : " + ex);
            }
            // nothing can really be done if the file can't be closed
        }
    }

    /**
     * Check if current download should be paused or canceled.
     */
    private void checkPausedOrCanceled(RequestState state) throws StopRequest {
        // controlState is read while holding the downloadInfo monitor; a value of 1 stops with
        // 193.
        synchronized (downloadInfo) {
	        if (downloadInfo.controlState == 1) {
	            throw new StopRequest(193, "download paused by owner");
	        }
        }
        // The cancel check reads status without the lock; 490 stops the copy loop, and run then
        // writes 490 back through finishDownload.
        if (downloadInfo.status == 490) {
            throw new StopRequest(490, "download canceled");
        }
    }

    /**
     * Report download progress (sizes, times) through the database.
     */
    private void updateProgress(RequestState state, ResponseState resp) {
        // Progress is persisted only when more than 4096 bytes and more than 1500 ms have passed
        // since the last write. For example, from 10,000 bytes at 2,000 ms to 30,000 bytes at
        // 4,000 ms, it writes current_bytes 30000 and adds 20,000 to the daily and total
        // consumption.
        long now = clock.currentTime();
        long sizeDelta      = resp.currentBytes - resp.bytesAtLastUpdate;
        long timeDelta      = now - resp.timeAtLastUpdate;
        // timeAtLastUpdate starts at 0, so the first write happens as soon as more than 4096 new
        // bytes have arrived.
        if (sizeDelta > 4096 && timeDelta > 1500) {
            ContentValues trunk = new ContentValues();
            trunk.put("current_bytes", resp.currentBytes);
            // Daily and total traffic grow by the same delta, which excludes bytes already on disk
            // because prepareResume sets bytesAtLastUpdate to the file length.
            downloadInfo.addDailyTraffic(resp.currentBytes - resp.bytesAtLastUpdate);
            trunk.put("single_day_consum_size", DataUtils.toTrimmedString(downloadInfo.dailyTraffic));
            downloadInfo.bytesConsumed += resp.currentBytes - resp.bytesAtLastUpdate;
            trunk.put("total_consum_size", downloadInfo.bytesConsumed);
            // The first write only sets the time baseline; total time starts adding up from the
            // second write.
            if (resp.timeAtLastUpdate > 0) {
                DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>更新文件下载进度, 下载Id[" + downloadInfo.downloadId 
                                + "], 下载总时长[" + (resp.totalDownloadTime + (now - resp.timeAtLastUpdate)) + "].");
                resp.totalDownloadTime += now - resp.timeAtLastUpdate;
                trunk.put("down_totaltime", resp.totalDownloadTime);
            }
            DownloadDatabase.updateWhere(context, trunk, " _id = ?", new String[]{String.valueOf(downloadInfo.downloadId)});
            try {
                // Percent is current over total times 100, for example 512000 / 1024000 gives 50.
                // If totalBytes is -1 the value is negative; the try keeps a logging failure from
                // stopping the download.
                DspLogger.info("DSP_DOWNLOAD", "<DSP下载>更新文件下载进度, 下载Id[" + downloadInfo.downloadId + "], 下载进度["
                               + (int)((Float.valueOf(resp.currentBytes) / Float.valueOf(downloadInfo.totalBytes) * 100)) + "%], 已下载大小[" + resp.contentLength
                               + ", " + resp.currentBytes + "], 单日消耗[" + downloadInfo.dailyTraffic + "], 总消耗[" + downloadInfo.bytesConsumed + "], 下载链接["
                               + downloadInfo.url + "], 已下载时长[" + trunk.getAsLong("down_totaltime") + "].");
            } catch (Throwable e) {
                DspLogger.printStackTrace(e);
            }
            // The baselines move only when a write happened, so small deltas keep adding up until
            // both thresholds are crossed.
            resp.bytesAtLastUpdate = resp.currentBytes;
            resp.timeAtLastUpdate = now;
        }
    }

    /**
     * Write a data buffer to the destination file.
     */
    private void writeToFile(RequestState state, byte data[], int bytesRead)
            throws StopRequest {
        try {
        	// The stream is opened lazily in append mode. This is the path used on resume, because
        	// prepareResume closes the stream it opened and openDestination returns early.
        	if (state.outputStream == null) {
        		state.outputStream = new FileOutputStream(state.filePath, true);
        	}
        	state.outputStream.write(data, 0, bytesRead);
        } catch (IOException ex) {
            // Write failures are classified as: 499 when external storage is not mounted, 498 when
            // free space on the file's storage root is below this chunk's size, and 492 otherwise.
            if (!NetworkUtils.isExternalStorageMounted()) {
                throw new StopRequest(499,
                        "external media not mounted while writing destination file");
            }
            if (NetworkUtils.getAvailableBytes(NetworkUtils.getStorageRoot(state.filePath)) < bytesRead) {
                throw new StopRequest(498,
                        "insufficient space while writing destination file", ex);
            }
            throw new StopRequest(492,
                    "while writing destination file: " + ex.toString(), ex);
        }
    }

    /**
     * Called when we've reached the end of the HTTP response stream, to update the database and check for consistency.
     */
    private void handleEndOfStream(RequestState state, ResponseState resp) throws StopRequest {
        // Persists the final byte count and accumulated time before checking the length, so the
        // row is updated even when the check fails.
        ContentValues trunk = new ContentValues();
        trunk.put("current_bytes", resp.currentBytes);
        long now = clock.currentTime();
        // This adds the time since the last progress write to the running total, if such a write
        // happened.
        if (resp.timeAtLastUpdate > 0) {
            resp.totalDownloadTime += now - resp.timeAtLastUpdate;
        }
        DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>handleEndOfStream::->下载Id[" + downloadInfo.downloadId 
                        + "], 文件总长度[" + resp.contentLength + "], 已下载长度[" + resp.currentBytes 
                        + "], 已下载总时长[" + resp.totalDownloadTime + "].");
        trunk.put("down_totaltime", resp.totalDownloadTime);
        // With no Content-Length, for example a chunked body, the bytes received become the stored
        // total.
        if (resp.contentLength == null) {
            trunk.put("total_bytes", resp.currentBytes);
        }
        DownloadDatabase.updateWhere(context, trunk, " _id = ?", new String[]{String.valueOf(downloadInfo.downloadId)});
        DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>handleEndOfStream::->根据下载Id[" + downloadInfo.downloadId + "]修改已下载大小[" + resp.currentBytes
                        + "], 发送下载任务数据变化广播.");
        // On resume contentLength holds the full size and currentBytes includes the bytes already
        // on disk, so both sides count the whole file. For example, a length of 1000 with 900
        // received stops with 194 and needsRetry while the network is up, or 195 without it. A
        // non-numeric length throws NumberFormatException, which run turns into 491.
        final boolean lengthMismatched = (resp.contentLength != null)
                && (resp.currentBytes != Long.parseLong(resp.contentLength));
        if (lengthMismatched) {
            throw new StopRequest(getErrorStatus(state), "closed socket before end of file");
        }
    }

    /**
     * Read some data from the HTTP response stream, handling I/O errors.
     */
    private int readFromResponse(RequestState state, ResponseState resp, byte data[], InputStream in) throws StopRequest {
        // On failure the current byte count is saved before stopping, and the status depends on
        // network availability and failedCount.
        try {
            return in.read(data);
        } catch (IOException ex) {
            logNetworkState();
            ContentValues trunk = new ContentValues();
            trunk.put("current_bytes", resp.currentBytes);
            DownloadDatabase.updateWhere(context, trunk, " _id = ?", new String[]{String.valueOf(downloadInfo.downloadId)});
            DspLogger.error("DSP_DOWNLOAD", "<DSP下载>readFromResponse异常::->根据下载Id[" + downloadInfo.downloadId + "]修改已下载大小[" + resp.currentBytes + "].", ex);
            throw new StopRequest(getErrorStatus(state), "while reading response: " + ex.toString(), ex);
        }
    }

    /**
     * Open a stream for the HTTP response entity, handling I/O errors.
     */
    private InputStream openInputStream(RequestState state, HttpURLConnection http) throws StopRequest {
        InputStream stream;
        try {
            // Failures opening the body take the same network-dependent status as read failures.
            stream = http.getInputStream();
        } catch (IOException ex) {
            logNetworkState();
            throw new StopRequest(getErrorStatus(state), "while getting entity: " + ex.toString(), ex);
        }
        return stream;
    }

    private void logNetworkState() {
        // Only logs availability at debug level; it does not change the status.
        Log.d("DSP_DOWNLOAD", "<DSP下载>Net " + (NetworkUtils.isNetworkAvailable(clock) ? "Up" : "Down"));
    }

    /**
     * Open the destination file for writing.
     */
    private void openDestination(RequestState state, ResponseState resp, HttpURLConnection http) throws StopRequest {
        // On resume the headers are not read again, so total size, mime type and etag come from
        // the task and prepareResume.
        if (resp.resuming) {
            // nothing to do
            return;
        }
        readResponseHeaders(state, resp, http);
        try {
            // Without append mode this truncates any existing file, so a fresh download always
            // starts empty.
            state.outputStream = new FileOutputStream(state.filePath);
        } catch (FileNotFoundException fnfe) {
            try {
                // Parent directories are created only after the first open fails. Any failure
                // here, including a path with no parent, stops with 492.
                new File(state.filePath).getParentFile().mkdirs();
                state.outputStream = new FileOutputStream(state.filePath);
            } catch (Throwable e) {
                throw new StopRequest(492, "打开目标文件[" + state.filePath + "]异常.", e);
            }
        }
        
        // Fallback when readResponseHeaders left the total below 1, for example a "0"
        // Content-Length: the header is converted with a default of 0, and only a positive result
        // replaces the total.
        if (downloadInfo.totalBytes < 1) {
	        long headerTotalLength  = (resp != null ? DataUtils.toLong(resp.contentLength, 0L) : 0L);
    		if (headerTotalLength > 0) {
    			downloadInfo.totalBytes = headerTotalLength;
    		}
        }
        // Saved before the network check so path, etag, mime type and size are already stored if
        // that check stops the request.
        updateDatabaseInfo(state, resp);
        // Rechecks the network after the headers and before any body bytes are read.
        checkDownloadState(state);
    }

    /**
     * Update necessary database fields based on values of HTTP response headers that have been read.
     */
    private void updateDatabaseInfo(RequestState state, ResponseState resp) {
        // The path and total size are always written, even when the total is -1. Etag and mime
        // type are written only when known, so existing values in the row are kept.
        ContentValues trunk = new ContentValues();
        trunk.put("down_cache_path", state.filePath);
        if (resp.etag != null) {
            trunk.put("etag", resp.etag);
        }
        if (state.mimeType != null) {
            trunk.put("mime_type", state.mimeType);
        }
        trunk.put("total_bytes", downloadInfo.totalBytes);
        DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>根据响应头信息更新DB中下载任务::->根据下载Id[" + downloadInfo.downloadId + "]修改文件总大小[" + downloadInfo.totalBytes 
                              + "], 文件类型[" + state.mimeType + "], 文件缓存路径[" + state.filePath + "].");
        DownloadDatabase.updateWhere(context, trunk, " _id = ?", new String[]{String.valueOf(downloadInfo.downloadId)});
    }
    
    /**
     * Read HTTP response headers.
     */
    private void readResponseHeaders(RequestState state, ResponseState resp, HttpURLConnection http)
            throws StopRequest {
        resp.contentDisposition = http.getHeaderField("Content-Disposition");
        resp.contentLocation = http.getHeaderField("Content-Location");
        // The server's Content-Type is used only when the task had no mime type, and only the part
        // before any ';' is kept.
        if (TextUtils.isEmpty(state.mimeType)) {
        	state.mimeType = normalizeMimeType(http.getHeaderField("Content-Type"));
        }
        resp.etag = http.getHeaderField("ETag");
        String transferEncoding = http.getHeaderField("Transfer-Encoding");
        // Content-Length is read only when no Transfer-Encoding header is present; otherwise
        // contentLength stays null and handleEndOfStream uses the bytes received as the total.
        if (transferEncoding == null) {
            resp.contentLength = http.getHeaderField("Content-Length");
            if (resp.contentLength != null) {
                // A non-numeric header throws NumberFormatException here, which run maps to 491.
                downloadInfo.totalBytes = Long.parseLong(resp.contentLength);
            }
        } else {
            DspLogger.error("DSP_DOWNLOAD", "<DSP下载>读取下载任务[" + downloadInfo.downloadId + "]响应头信息, 由于xfer编码而忽略内容长度.");
        }
        DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>读取下载任务[" + downloadInfo.downloadId + "]响应头信息, Content-Disposition[" + resp.contentDisposition + "].");
        DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>读取下载任务[" + downloadInfo.downloadId + "]响应头信息, Content-Length[" + resp.contentLength + "].");
        DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>读取下载任务[" + downloadInfo.downloadId + "]响应头信息, Content-Location[" + resp.contentLocation + "].");
        DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>读取下载任务[" + downloadInfo.downloadId + "]响应头信息, Content-Type[" + state.mimeType + "].");
        DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>读取下载任务[" + downloadInfo.downloadId + "]响应头信息, ETag[" + resp.etag + "].");
        DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>读取下载任务[" + downloadInfo.downloadId + "]响应头信息, Transfer-Encoding[" + transferEncoding + "].");
    }
    
    /**
     * Check the HTTP response status and handle anything unusual. We
     * allow HTTP_OK, and `partial` replies to resumed requests.
     */
    private void handleResponseCode(RequestState state, ResponseState resp, HttpURLConnection http) 
            throws StopRequest, RedirectDownload {
        int statusCode;
        String errorMessage = "";
        try { 
            // Any failure to get a status code is treated as -1 and takes the retry path.
            statusCode = http.getResponseCode();
        } catch (Throwable e) {
            errorMessage = "获取响应码异常, 等待重试操作, 异常信息:" + e.getMessage();
            statusCode = -1;
        }
        DspLogger.info("DSP_DOWNLOAD", "<DSP下载>根据响应的Http状态码, 处理响应状态, 状态码[" + statusCode + "], 已重试次数[" + downloadInfo.failedCount + "].");
        // A resumed request with a Range header must get 206; a fresh one must get 200.
        if (statusCode == (resp.resuming ? 206 : 200)) {
            return;
        }
        // Any 3xx code goes to handleRedirect, which always ends by throwing.
        if (statusCode >= 300 && statusCode < 400) {
            handleRedirect(state, http, statusCode);
        } else if ((statusCode == -1 || statusCode == 503)
                && downloadInfo.failedCount < Integer.MAX_VALUE) {
            // -1 and 503 stop with 194 after scheduleRetry. The failedCount condition only rules
            // this out once the count equals Integer.MAX_VALUE.
            scheduleRetry(state, http, TextUtils.isEmpty(errorMessage) ? "服务端响应返回码[" + statusCode
                    + "], 稍后重试" : errorMessage, null);
        } else {
            // Codes DownloadStatusUtils classes as errors become the final status unchanged.
            // Otherwise a 200 on a resumed request becomes 489, and other codes become 494.
            int status = statusCode;
            if (!DownloadStatusUtils.isErrorStatus(statusCode)) {
                if (statusCode >= 300 && statusCode < 400) {
                    status = 493;
                } else if (resp.resuming && statusCode == 200) {
                    status = 489;
                } else {
                    status = 494;
                }
            }
            throw new StopRequest(status, "下载任务Id[" + downloadInfo.downloadId + "]返回异常错误码:" + statusCode);
        }
    }
    
    /**
     * Handle a 3xx redirect status.  
     */
    private void handleRedirect(RequestState state, HttpURLConnection http, int statusCode) 
            throws StopRequest, RedirectDownload {
        Log.d("DSP_DOWNLOAD", "<DSP下载>处理重定向返回码::-> " + statusCode);
        // The count reaches 5 after five followed hops, so the sixth 3xx response stops with 497.
        if (state.redirectCount >= 5) {
            throw new StopRequest(497, "too many redirects");
        }
        String location;
        try {
            // Any failure to work out the target, including a missing Location header, stops with
            // 495.
            location = resolveRedirectUrl(state.uri, http);
        } catch (Throwable ex) {
            Log.e("DSP_DOWNLOAD", "<DSP下载>通过下载链接[" + downloadInfo.url + ", " + state.uri + "]无法解析重定向URI.", ex);
            throw new StopRequest(495, "Couldn't resolve redirect URI");
        }
        // redirectUrl is later written by finishDownload as the task's uri, so a new run starts at
        // the last redirect target.
        ++state.redirectCount;
        state.uri = location;
        state.redirectUrl = state.uri;
        // Carries no data; the updated state is what the next pass in run reads.
        throw new RedirectDownload();
    }

    /**
      * Resolve the HttpUrlConnection's final(Redirect) Uri.
      */
    public static String resolveRedirectUrl(final String originUrl, HttpURLConnection connection) throws Throwable {
        // With automatic redirects off, getURL normally equals the requested address, so the
        // Location header is consulted.
        String redirectUrl = DataUtils.toTrimmedString(connection.getURL());
        if (TextUtils.isEmpty(redirectUrl) || redirectUrl.equals(originUrl)) {
            // The header is tried under two spellings, "Location" and then "location".
            redirectUrl = connection.getHeaderField("Location");
            if (TextUtils.isEmpty(redirectUrl)) {
            	redirectUrl = connection.getHeaderField("location");
            }
            // A location without a scheme is resolved against the original address, keeping its
            // scheme, host and port. A missing Location header makes
            // startsWith throw, which handleRedirect reports as 495.
            if (!TextUtils.isEmpty(originUrl) && !redirectUrl.startsWith("http://") && !redirectUrl.startsWith("https://")) {
                URL origin = new URL(originUrl);
                redirectUrl = new URL(origin, redirectUrl).toString();
            }
        }
        return redirectUrl;
    }

    /**
     * Compute the retry delay from the Retry-After header and stop the request so it is retried later.
     */
    private void scheduleRetry(RequestState state, HttpURLConnection http, String errorMessage, Throwable throwable) 
            throws StopRequest {
        // Marks the request for retry before the header is parsed, so the flag is set even if
        // parsing fails.
        state.needsRetry = true;
        try {
            // A missing or malformed header gives the default of -1, which becomes a delay of 0.
            state.retryAfter = http.getHeaderFieldInt("Retry-After", -1);
            if (state.retryAfter < 0) {
                state.retryAfter = 0;
            } else {
                // Seconds are clamped to 30..1800, then 0..30 random seconds are added and the sum
                // is turned into milliseconds. For example, a header of 10 becomes 30 plus 12
                // random seconds, giving 42000 ms.
                if (state.retryAfter < 30) {
                    state.retryAfter = 30;
                } else if (state.retryAfter > 1800) {
                    state.retryAfter = 1800;
                }
                state.retryAfter += NetworkUtils.random.nextInt(31);
                state.retryAfter *= 1000;
            }
            Log.e("DSP_DOWNLOAD", "<DSP下载>下载失败, 处理重试状态, 需等待(Retry-After)重试时长::->" + state.retryAfter);
        } catch (NumberFormatException ex) {
            // ignored
        }
        // Always ends the request with 194 and the given message.
        throw new StopRequest(194, errorMessage, throwable);
    }
    
    /**
     * Returns the error code that we should stop the download request with, based on the overall state of the system.
     */
    private int getErrorStatus(RequestState state) {
        // No network gives 195 and leaves needsRetry unchanged. Otherwise the status is 194 with
        // needsRetry set, unless failedCount has reached Integer.MAX_VALUE, which gives 495.
        if (!NetworkUtils.isNetworkAvailable(clock)) {
            return 195;
        }
        if (downloadInfo.failedCount < Integer.MAX_VALUE) {
            state.needsRetry = true;
            return 194;
        }
        Log.w("DSP_DOWNLOAD", "reached max retries for " + downloadInfo.downloadId);
        return 495;
    }

    /**
     * Prepare application state for performing a download operation; set up
     * information from the task info, and file information on the storage media.
     */
    private void prepareResume(RequestState state, ResponseState resp) throws StopRequest {
        // if we are resuming an interrupted download, get initial values from the file
        if (!TextUtils.isEmpty(state.filePath)) {
            // A non-empty path that fails NetworkUtils.isValidFilePath stops with 492 before any
            // request is sent.
            if (!NetworkUtils.isValidFilePath(state.filePath)) {
                throw new StopRequest(492, "found invalid internal destination filename");
            }
            File file = new File(state.filePath);
            if (file.exists()) {
                long fileLength = file.length();
                // An empty file is deleted, so the request goes out as a fresh download without a
                // Range header.
                if (fileLength == 0) {
                    // file was created, but not filled before the process died delete it.
                    file.delete();
                } else {
	                try {
	                	// The append stream only proves the file can be opened for writing; it is
	                	// closed again at the end of this method.
	                	state.outputStream = new FileOutputStream(state.filePath, true);
	                } catch (FileNotFoundException fnfe) {
	                    throw new StopRequest(492,
	                            "while opening destination for resuming: " + fnfe.toString(), fnfe);
	                }
	                // For example, a 300,000-byte file with a known total of 1,000,000 gives a
	                // Range of bytes=300000- and a contentLength of "1000000".
	                resp.currentBytes = fileLength;
	                // Setting the progress baseline to the file length keeps bytes already on disk
	                // out of the traffic counters.
	                resp.bytesAtLastUpdate = resp.currentBytes;
	                if (downloadInfo.totalBytes != -1L) {
	                    resp.contentLength = Long.toString(downloadInfo.totalBytes);
	                }
	                resp.etag = downloadInfo.eTag;
	                resp.resuming = true;
	                DspLogger.error("DSP_DOWNLOAD", "<DSP下载>本地已存在已下载的文件, 下载Id["
                        + downloadInfo.downloadId + "], 文件总大小[" + downloadInfo.totalBytes 
                        + "], 已下载文件大小[" + fileLength
                        + "], 文件缓存路径[" + state.filePath + "].");
                }
            }
        }
        
        // Closed so no descriptor stays open during the request; writeToFile reopens the file in
        // append mode on the first chunk.
        if (state.outputStream != null) {
        	closeOutputStream(state);
        }
    }

    /**
     * Add custom headers for this download to the HTTP request.
     */
    private void addRequestHeaders(ResponseState resp, HttpURLConnection http) {
        // Custom headers go first, so the fixed Accept-Encoding and Connection values set
        // afterwards replace any custom header with the same name.
        Map<String, String> requestHeaders = downloadInfo.getRequestHeaders();
        if (requestHeaders != null && !requestHeaders.isEmpty()) {
            for (Map.Entry<String, String> header : requestHeaders.entrySet()) {
            	http.setRequestProperty(header.getKey(), header.getValue());
            	DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>为下载任务[" + downloadInfo.downloadId + "]添加请求头信息, Key["
                               + header.getKey() + "], Value[" + header.getValue() + "].");
            }
        }
        // Asking for identity encoding keeps the bytes received equal to the bytes stored, so
        // currentBytes can be compared with Content-Length.
        http.setRequestProperty("Accept-Encoding", "identity");
        http.setRequestProperty("Connection", "close");
        if (resp.resuming) {
            if (!TextUtils.isEmpty(resp.etag)) {
            	// With If-Match, a server that honours it rejects the range when the stored etag
            	// no longer matches the resource.
            	http.setRequestProperty("If-Match", resp.etag);
            	DspLogger.warn("DSP_DOWNLOAD", "<DSP下载>为下载任务[" + downloadInfo.downloadId + "]添加请求头信息, Key[If-Match], Value[" + resp.etag + "].");
            }
            // An open-ended range starting at the bytes already on disk asks for the rest of the
            // file.
            http.setRequestProperty("Range", "bytes=" + resp.currentBytes + "-");
            DspLogger.error("DSP_DOWNLOAD", "<DSP下载>为下载任务[" + downloadInfo.downloadId + "]添加请求头信息, Key[Range], Value[bytes="
                            + resp.currentBytes + "-].");
        }
    }

    /**
     * Called just before the thread finishes, to update the download status.
     */
    private void finishDownload(
        int downloadStatus, boolean status,
        long retryAfter, boolean gotData,
        String url, String downloadMimeType) {
        
    	// Every field goes into one database update, and the in-memory task is changed to match.
    	// The boolean named status is used only in the log line.
    	ContentValues trunk = new ContentValues();
        
        downloadInfo.status = downloadStatus;
        trunk.put("status", downloadInfo.status);
        
        // url is non-empty only after a redirect, and then replaces the task's address in memory
        // and in the row.
        if (!TextUtils.isEmpty(url)){
        	downloadInfo.url = url;
            trunk.put("uri", downloadInfo.url);
        }
        
        // Written even when null, so a null mime type overwrites the stored one.
        downloadInfo.mimeType = downloadMimeType;
        trunk.put("mime_type", downloadInfo.mimeType);
        
        downloadInfo.lastRetryTime = clock.currentTime();
        trunk.put("last_modified_time", downloadInfo.lastRetryTime);
        
        downloadInfo.retryDelay = retryAfter;
        trunk.put("retry_after", downloadInfo.retryDelay);
        
        // Incremented on every ending, including success.
        downloadInfo.failedCount++;
        trunk.put("down_failed_count", downloadInfo.failedCount);
        DownloadDatabase.updateWhere(context, trunk, " _id = ?", new String[]{String.valueOf(downloadInfo.downloadId)});
        DspLogger.debug("DSP_DOWNLOAD", "<DSP下载>处理下载完成流程::->根据下载Id["
                        + downloadInfo.downloadId + "]修改状态[" + downloadInfo.status 
                        + "], 重试间隔时间[" + retryAfter 
                        + "], 连接失败次数[" + trunk.getAsInteger("down_failed_count")
                        + "], 是否为重试状态[" + status
                        + "], 是否获取到数据[" + gotData + "], NumFailed[" + downloadInfo.failedCount + "].");
        // Runs after the row is updated, so the refresh sees the new status.
        DownloadManager2.refreshDownloads(context);
        // notify once the task has reached a completed status
        if (DownloadStatusUtils.isCompletedStatus(downloadInfo.status)) {
        	// Notification happens only for statuses DownloadStatusUtils counts as completed;
        	// shouldNotify decides the flag passed on.
        	boolean notified = DownloadStatusUtils.shouldNotify(downloadInfo.status);
        	downloadInfo.notifyCompletion(context, notified);
        }
    }
    
    /**Remove the redundant and garbage information from the Content-Type
     * @param originalMimeType: Content-Type*/
    private static String normalizeMimeType(String originalMimeType) {
        try {
        	// For example, " Text/HTML; charset=UTF-8" becomes "text/html". Locale.ENGLISH keeps
        	// lowercasing independent of the device locale.
        	String trimmedMimeType = originalMimeType.trim().toLowerCase(Locale.ENGLISH);
        	int parameterIndex = trimmedMimeType.indexOf(';');
        	if (parameterIndex != -1) {
        		trimmedMimeType = trimmedMimeType.substring(0, parameterIndex);
        	}
            return trimmedMimeType;
        } catch (NullPointerException exc) {
            // A null header reaches here through trim and yields null, so callers get null for a
            // missing type.
            return null;
        }
    }

    /**
     * Holds the state of one run across all redirect passes. Its fields are read by run after a
     * stop to fill in finishDownload.
     */
    private static class RequestState {
        public String   mimeType;
        public boolean  needsRetry;
        public String   redirectUrl;
        public long     retryAfter;
        public int      redirectCount;
        public String   uri;
        public String   filePath;
        /**
         * Owned by this state: prepareResume and openDestination open it, writeToFile may reopen
         * it, and closeOutputStream closes it and sets it to null.
         */
        public FileOutputStream outputStream;
        public boolean  hasData;

        /**
         * Copies the starting address, file path and normalized mime type from the task so that
         * redirects and header reads change only this state.
         */
        public RequestState(DownloadTaskInfo downloadInfo) {
            needsRetry = false;
            retryAfter = 0;
            redirectCount = 0;
            hasData = false;
            mimeType = normalizeMimeType(downloadInfo.mimeType);
            uri = downloadInfo.url;
            filePath = downloadInfo.filePath;
        }
    }

    /*
     * State kept while handling the response of a single request.
     */
    private static class ResponseState {
        public String contentDisposition;
        /**
         * Kept as the raw header string and parsed where it is compared; null means no length is
         * known.
         */
        public String contentLength;
        public String contentLocation;
        public String etag;
        public long currentBytes = 0;
        public boolean resuming = false;
        public long bytesAtLastUpdate   = 0;
        /**
         * 0 means no progress write has happened yet in this attempt.
         */
        public long timeAtLastUpdate    = 0;
        public long totalDownloadTime   = 0;
        
        public ResponseState() {
        }
    }

    /**
     * This exception is used to stop a download operation before it has
     * run its natural course.
     */
    private class StopRequest extends Throwable {
        
    	private static final long serialVersionUID = 1L;
        /**
         * run passes this value to deleteFileOnError and finishDownload as the task's final
         * status.
         */
        public int mFinalStatus;

        /**
         * @param finalStatus the status irrespective of retry policy
         */
        public StopRequest(int finalStatus, String message) {
            super(message);
            mFinalStatus = finalStatus;
        }
        
        public StopRequest(int finalStatus, String message, Throwable cause) {
            super(message, cause);
            mFinalStatus = finalStatus;
        }
    }

    /**
     * Thrown only by handleRedirect after state.uri has been updated; run's loop catches it and
     * connects again.
     */
    private class RedirectDownload extends Throwable {
        private static final long serialVersionUID = 1L;
    }
    
}
