/*
 * Runs file downloads on a shared fixed-size thread pool and reports every step as events keyed by
 * a task key. startTask finds or creates a stored DownloadTask2 record through DownloadTaskDao,
 * wraps it in the inner DownloadTask runnable, registers that runnable in taskMap and submits it
 * to the pool. The runnable requests the URL, resumes into a temporary file with a Range header
 * when it can, streams the body to disk and renames the temporary file to the target. Status
 * changes go through dispatchStatus and dispatchError, which first let updateStatus rewrite the
 * stored record and taskMap, then post an event carrying the task's cookie.
 */
package com.bytedance.bdtracker;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public final class DownloadEventCenter extends Event {
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built instance.
     */
    private static volatile DownloadEventCenter instance;
    private static final Object lock = new Object();

    private ThreadPoolExecutor executor;
    private ConcurrentHashMap<String, DownloadEventCenter.DownloadTask> taskMap;
    private DownloadTaskDao taskStore;


    public static DownloadEventCenter getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DownloadEventCenter();
                }
            }
        }

        return instance;
    }

    private DownloadEventCenter() {
        // Pool size comes from DownloadConfig.maxConcurrent; extra tasks wait in the pool's queue.
        // The keep-alive together with allowCoreThreadTimeOut lets idle threads exit after 10
        // seconds instead of living for the whole process.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(DownloadConfig.maxConcurrent);
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        taskMap = new ConcurrentHashMap<String, DownloadEventCenter.DownloadTask>();
        taskStore = new DownloadTaskDao();
    }


    /**
     * Synchronized so the taskMap lookup, the store insert and the put into taskMap cannot
     * interleave with another start of the same key. The returned task is not always stored: on
     * the invalid-URL and insert-failure paths it is a fresh object that only went out with an
     * error event.
     */
    public synchronized final DownloadTask2 startTask(String url,
                                                      String title, String path, String filename,
                                                      String packageName, String referer,
                                                      String cookie,
                                                      String key, String group, String other) {
        if (TextUtils.isEmpty(key)) {
            if (TextUtils.isEmpty(group)) {

                key = url + path;
            } else {
                key = group + path;
            }
        }

        // Non-network URLs are rejected before anything is stored, so the task returned here was
        // never persisted.
        if (!URLUtil.isNetworkUrl(url)) {
            DownloadTask2 task = new DownloadTask2().setUrl(url).setTitle(title).setPath(path)
                                                    .setFileName(filename).setPackageName(packageName).setReferer(referer)
                                                    .setOther(TextUtils.isEmpty(other) ? "" : other)
                                                    .setCookie(cookie).setKey(key).setGroup(group);
            dispatchError(13060008, "", null, task);
            return task;
        }

        // A key already in taskMap is queued or running, so its in-memory task is returned and
        // only status 1 is posted; updateStatus has no case for 1, so the stored record is left
        // alone.
        if (taskMap.containsKey(key)) {
            DownloadTask2 task = taskMap.get(key).task;
            dispatchStatus(1, task);
            return task;
        }

        DownloadTask2 task = findTaskByKey(key);

        if (task == null) {
            DownloadTask2 newTask = new DownloadTask2().setUrl(url).setTitle(title).setPath(path)
                                      .setFileName(filename).setPackageName(packageName).setReferer(referer)
                                      .setOther(TextUtils.isEmpty(other) ? "" : other)
                                      .setCookie(cookie).setKey(key).setGroup(group);
            // A failed insert ends the call with an error event and the unsaved newTask.
            boolean res = taskStore.insertIfAbsent(newTask);
            if (!res) {
                dispatchError(13060002, "", null, newTask);
                return newTask;
            }

            // Reads the record back so the runnable and the caller work on the stored copy rather
            // than on newTask.
            task = findTaskByKey(key);

            if (task == null) {
                dispatchError(13060011, "", null, newTask);
                return newTask;
            }

        } else if (task.getStatus() == 3) {
            // Path and file name are joined without a separator, so the stored path must end with
            // one.
            File targetFile = new File(task.getPath() + task.getFileName());
            if (targetFile.exists()) {
                if (targetFile.length() == task.getTotalLength()) {
                    dispatchStatus(6, task);
                    return task;
                }
                targetFile.delete();
            }

            task.setStatus(0);
        }

        // The runnable goes into taskMap before it is submitted, so cancelTask, pauseTask and
        // isTaskRunning can find it even before a pool thread picks it up.
        DownloadEventCenter.DownloadTask rtask = new DownloadEventCenter.DownloadTask(task);
        taskMap.put(key, rtask);
        // Event 0 is posted but updateStatus returns early for it, so the record keeps its current
        // status.
        dispatchStatus(0, task);

        executor.execute(rtask);

        return task;
    }

    public final boolean cancelTask(DownloadTask2 task) {
        if (task == null) {
            return false;
        }

        // Only tasks present in taskMap can be cancelled; finished, failed or unknown keys return
        // false.
        DownloadEventCenter.DownloadTask rtask = taskMap.get(task.getKey());
        if (rtask != null) {
            rtask.cancel();
            return true;
        }

        return false;
    }

    public final boolean retryTask(DownloadTask2 task) {
        if (task == null) {
            return false;
        }

        // Re-enters startTask with the task's own key, so a running task is not started twice and
        // a completed one is checked against its file first.
        return startTask(task.getUrl(), task.getTitle(),
                         task.getPath(), task.getFileName(),
                         task.getPackageName(), task.getReferer(), task.getCookie(),
                         task.getKey(), task.getGroup(), task.getOther()) != null;
    }

    public synchronized final boolean updateTask(DownloadTask2 task) {
        return task != null && taskStore.updateTask(task);
    }


    /**
     * The pending flag makes the running loop stop at its next check, and event 8 then removes the
     * task from taskMap, deletes its stored record and deletes its temporary file. Event 8 is
     * posted even when no runnable exists for the key.
     */
    public final void pauseTask(DownloadTask2 task) {
        if (task == null) {
            return;
        }

        DownloadEventCenter.DownloadTask rtask = taskMap.get(task.getKey());
        if (rtask != null) {
            rtask.pause();
        }

        dispatchStatus(8, task);

    }

    public synchronized final boolean isTaskRunning(String taskKey) {
        if (taskMap.containsKey(taskKey)) {
            return true;
        }

        return false;
    }

    @Nullable
    public synchronized final DownloadTask2 findTaskByKey(String taskKey) {
        // Both lookups return a single record or null; the key lookup is also what startTask uses
        // to detect an existing download.
        return taskStore.queryTask("key=? ", new String[]{taskKey});
    }

    @Nullable
    public synchronized final DownloadTask2 findTaskById(int taskId) {
        return taskStore.queryTask("task_id=? ", new String[]{String.valueOf(taskId)});
    }

    /**
     * updateStatus runs before the event is posted, so listeners reading the store already see the
     * new status.
     */
    private synchronized void dispatchStatus(int status, DownloadTask2 task) {
        updateStatus(status, task);

        prepareDispatch();
        super.postEvent(new EventData(new DownloadEvent(status, task), task.getCookie()), true);
    }


    private synchronized void dispatchError(int errorCode, String errorMsg, Throwable e, @NonNull DownloadTask2 task) {
        updateStatus(7, task);

        DownloadEvent event = new DownloadEvent(7, task);
        event.errorCode = errorCode;
        errorMsg = task.getUrl() + "__" + errorMsg;
        if (e != null) {
            event.exception = e;
            errorMsg += "__" + e.toString();
        }

        event.message = errorMsg;
        prepareDispatch();
        super.postEvent(new EventData(event, task.getCookie()), true);
    }

    /**
     * Progress events skip updateStatus, so reporting progress never touches the store or taskMap.
     */
    private synchronized void dispatchProgress(int progress, DownloadTask2 task) {
        DownloadEvent event = new DownloadEvent(5, task);
        event.progress = progress;

        prepareDispatch();
        super.postEvent(new EventData(event, task.getCookie()), true);
    }

    /**
     * Maps event status to stored status: 2 and 4 store 1, 3 stores 2, 6 stores 3, 7 stores 4, and
     * 8 sets 5 but deletes the record instead of saving it. Events 3, 6, 7 and 8 also drop the key
     * from taskMap, which is what lets the same key be started again. Events 0, 1 and 5 change
     * nothing.
     */
    private void updateStatus(int status, DownloadTask2 task) {
        if (task == null) {
            return;
        }

        switch (status) {
            case 0:
                return;
            case 2:
            case 4:
                task.setStatus(1);
                taskStore.updateTask(task);
                return;
            case 3:
                taskMap.remove(task.getKey());
                task.setStatus(2);
                taskStore.updateTask(task);
                return;
            case 6:
                taskMap.remove(task.getKey());
                task.setStatus(3);
                taskStore.updateTask(task);
                return;
            case 7:
                taskMap.remove(task.getKey());
                task.setStatus(4);
                taskStore.updateTask(task);
                return;
            case 8:
                taskMap.remove(task.getKey());
                task.setStatus(5);
                taskStore.deleteTask(task.getKey());
                File tmpFile = new File(task.getPath() + task.getFileName() + DownloadConfig.tempSuffix);
                tmpFile.delete();
                return;
        }

    }


    /**
     * One runnable per started task; it is its own HttpCallback, so HttpTask's results come back
     * into the same object that owns the files and the stop flags.
     */
    private final class DownloadTask extends HttpTask implements HttpCallback {
        private DownloadEventCenter core;
        private DownloadTask2 task;
        private File target = null;
        private File temp = null;
        /**
         * Set in configureConnection when a Range header was sent; prepareFile uses it to decide
         * whether the existing temporary file may be kept.
         */
        private boolean isRange = false;
        /**
         * Both flags are volatile because cancel and pause run on caller threads while the pool
         * thread polls them through canContinue.
         */
        private volatile boolean isCanceled = false;
        private volatile boolean isPending = false;
        /**
         * Limits how many times a 416 response deletes the temporary file and restarts the
         * request.
         */
        private int maxRetry = 2;
        private int retryTimes = 0;

        public DownloadTask(DownloadTask2 dt) {
            super((new HttpRequest(dt.getUrl(), "")).setReferer("AkDownload"));
            this.core = DownloadEventCenter.this;

            dt.toString();
            this.task = dt;
            this.setListener(this);
            // Files are resolved here only for a known name and a non-zero status, i.e. a task
            // that may already have a partial download; new tasks get a unique name first in
            // readResponseBody.
            if (!TextUtils.isEmpty(this.task.getFileName()) && this.task.getStatus() != 0) {
                this.target = new File(this.task.getPath() + this.task.getFileName());
                this.temp = new File(this.target.getAbsolutePath() + DownloadConfig.tempSuffix);
            }
        }

        @Override
        protected final HttpURLConnection openConnection() throws IOException {
            URL url = new URL(this.request.getUrl());
            return url.getProtocol().equalsIgnoreCase("HTTPS") ? (HttpsURLConnection) url.openConnection() : (HttpURLConnection) url
                    .openConnection();
        }

        @Override
        protected final HttpURLConnection configureConnection(HttpURLConnection connection) throws IOException {
            connection.setRequestMethod("GET");
            connection.setInstanceFollowRedirects(true);
            this.isRange = false;
            // Resumes only when a temporary file exists and the total size is known: a 300-byte
            // temp of a 1000-byte file sends "bytes=300-". A temp larger than the total cannot be
            // resumed, so it is deleted and the whole file is fetched. isRange is reset first so a
            // repeat request does not reuse an old decision.
            if (this.temp != null && this.temp.exists() && this.task.getTotalLength() > 0L) {
                if (this.temp.length() <= this.task.getTotalLength()) {
                    this.isRange = true;
                    connection.setRequestProperty("Range", String.format(Locale.ENGLISH, "bytes=%d-", new Object[]{this.temp.length()}));
                } else {
                    this.temp.delete();
                }
            }

            connection = super.configureConnection(connection);
            return connection;
        }

        @Override
        protected final byte[] readResponseBody(HttpURLConnection httpUrlConn, int statusCode) {
            // A task paused or cancelled before the response arrives writes nothing and reports
            // nothing.
            if (!this.canContinue()) {
                return null;
            } else {
                if (httpUrlConn != null) {
                    // An empty name is taken from the response and made unique; a new task (status
                    // 0) with a given name is also made unique. Any other task keeps its name so
                    // it can pick up its existing temporary file.
                    if (TextUtils.isEmpty(this.task.getFileName())) {
                        this.task.setFileName(uniqueFileName(this.task.getPath(), parseFileName(httpUrlConn)));
                    } else if (this.task.getStatus() == 0) {
                        this.task.setFileName(uniqueFileName(this.task.getPath(), this.task.getFileName()));
                    }

                    // The total is recorded only once; getContentLength returns -1 when the server
                    // sends no length, which leaves the total at 0 and makes writeToFile report
                    // progress as -1.
                    if (this.task.getTotalLength() == 0L) {
                        long length = (long) httpUrlConn.getContentLength();
                        if (length != -1L) {
                            this.task.setTotalLength(length);
                        }
                    }

                    if (this.task.getStartTime() == 0L) {
                        this.task.setStartTime(System.currentTimeMillis());
                    }

                    // Saves the name, size and start time before any data is written, so a later
                    // retry resumes with the same values.
                    this.core.taskStore.updateTask(this.task);
                    if (this.temp == null || this.target == null) {
                        this.target = new File(this.task.getPath() + this.task.getFileName());
                        this.temp = new File(this.target.getAbsolutePath() + DownloadConfig.tempSuffix);
                    }

                    // && binds tighter than ||: event 2 goes out for a new task or for a failed
                    // one (stored 4) with an empty temp file, event 4 otherwise; both store status
                    // 1.
                    if (this.task.getStatus() == 0 || this.task.getStatus() == 4 && this.temp.length() == 0L) {
                        this.core.dispatchStatus(2, this.task);
                    } else {
                        this.core.dispatchStatus(4, this.task);
                    }

                    if (this.prepareFile(statusCode)) {
                        this.writeToFile(httpUrlConn);
                    }
                }

                // The body is written to disk, not returned, so the caller always gets null.
                return null;
            }
        }

        /**
         * Both the final file and its temporary file must be free, so a name still in use by an
         * unfinished download is not reused.
         */
        private String uniqueFileName(String path, String filename) {
            File file = new File(path + filename);
            File tmpFile = new File(path + filename + DownloadConfig.tempSuffix);
            return !file.exists() && !tmpFile.exists() ? filename : uniqueFileNameWithIndex(path, filename, 1);
        }

        /**
         * Prefixes a counter until both files are free: if "a.apk" is taken, "1_a.apk" is tried,
         * then "2_a.apk", and so on.
         */
        private String uniqueFileNameWithIndex(String path, String filename, int index) {
            while (true) {
                String name = index + "_" + filename;
                File file = new File(path + name);
                File tmpFile = new File(path + name + DownloadConfig.tempSuffix);
                if (!file.exists() && !tmpFile.exists()) {
                    return name;
                }

                ++index;
            }
        }

        /**
         * With the header attachment; filename="x.apk" the quotes are removed, no later delimiter
         * is found, so endIndex falls back to the string length and the name is "x.apk". Without a
         * usable header value the last URL path segment is used: "/dl/files/a.apk" gives "a.apk".
         */
        private String parseFileName(HttpURLConnection httpUrlConn) {
            String filename = null;
            String dispositionHeader = httpUrlConn.getHeaderField("Content-Disposition");
            if (!TextUtils.isEmpty(dispositionHeader) && dispositionHeader.contains("filename=")) {
                dispositionHeader = dispositionHeader.replace("\"", "");
                int startIndex = dispositionHeader.indexOf("filename=") + 9;
                int endIndex = dispositionHeader.indexOf(59, startIndex);
                if (endIndex <= 0) {
                    endIndex = dispositionHeader.length();
                }

                try {
                    String name = stripDirectory(dispositionHeader.substring(startIndex, endIndex));
                    // Empty names, "." and ".." are rejected and fall back to the URL path
                    // segment, so the header cannot name a directory.
                    if (!TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)) {
                        return name;
                    }
                    String path = httpUrlConn.getURL().getPath();
                    filename = path.substring(path.lastIndexOf("/") + 1, path.length());
                } catch (Exception e) {
                    String path = httpUrlConn.getURL().getPath();
                    filename = path.substring(path.lastIndexOf("/") + 1, path.length());
                }
            } else {
                String path = httpUrlConn.getURL().getPath();
                filename = path.substring(path.lastIndexOf("/") + 1, path.length());
            }

            return filename;
        }

        private String stripDirectory(String name) {
            // Keeps only the text after the last slash or backslash, so "dir\\sub/x.apk" becomes
            // "x.apk".
            int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
            return name.substring(index + 1).trim();
        }

        private boolean prepareFile(int statusCode) {
            if (!FileUtils.ensureDirectory(this.temp.getParentFile())) {
                this.core.dispatchError(13060006, this.temp.getAbsolutePath(), null, this.task);
                return false;
            } else {
                // Without a Range request an old temp file would leave stale bytes in front of the
                // new ones, so it is removed.
                if (!this.isRange && this.temp.exists()) {
                    this.temp.delete();
                }

                // A Range request answered with anything but 206 delivers the whole file, so the
                // partial temp is discarded before writing starts again from zero.
                if (this.isRange && statusCode != 206) {
                    this.temp.delete();
                }

                try {
                    FileUtils.createFileIfAbsent(this.temp);
                    return true;
                } catch (IOException e) {
                    this.core.dispatchError(13060006, this.temp.getAbsolutePath(), e, this.task);
                    return false;
                }
            }
        }

        private void writeToFile(HttpURLConnection httpUrlConn) {
            InputStream is = null;
            RandomAccessFile raf = null;
            try {
                is = openResponseStream(httpUrlConn); // 调用父类的 openResponseStream
                raf = new RandomAccessFile(this.temp, "rw");
                // Writing starts at the temp file's current end, which is 0 for a fresh file and
                // the resumed offset otherwise.
                raf.seek(this.temp.length());
                byte[] buffer = new byte[4096];
                long total = this.task.getTotalLength();
                long written = this.temp.length();
                // With an unknown total a single progress event of -1 is sent and no percentage
                // events follow.
                if (total == 0L) {
                    if (!this.canContinue()) {
                        return;
                    }
                    this.core.dispatchProgress(-1, this.task);
                }
                int lastProgress = -1;
                int len;
                while ((len = is.read(buffer)) != -1) {
                    // Stopping here leaves the temp file in place and sends no further events for
                    // this run.
                    if (!this.canContinue()) {
                        return;
                    }
                    raf.write(buffer, 0, len);
                    if (total > 0L) {
                        written += len;
                        // Percent of the full file including resumed bytes: 450 written of 1000
                        // gives 45. An event is sent only when the value has risen by at least
                        // DownloadConfig.retryCount points since the last one, or reaches 100.
                        int progress = (int) (written * 100L / total);
                        if (progress - lastProgress >= DownloadConfig.retryCount || progress == 100) {
                            if (!this.canContinue()) {
                                return;
                            }
                            this.core.dispatchProgress(progress, this.task);
                            lastProgress = progress;
                        }
                    }
                }
                // 移动文件前先关闭流
                CloseUtils.close(is, raf);
                // Goes through listener, which is this object, so onSuccess records the final size
                // and posts event 6.
                if (FileUtils.moveFile(this.temp, this.target)) {
                    this.listener.onSuccess(HttpURLConnection.HTTP_OK, null);
                } else {
                    this.core.dispatchError(13060001, this.temp.getAbsolutePath(), null, this.task);
                }
            } catch (FileNotFoundException e1) {
                this.core.dispatchError(13060009, this.temp.getAbsolutePath(), e1, this.task);
            } catch (IOException e2) {
                this.core.dispatchError(13060007, this.temp.getAbsolutePath(), e2, this.task);
            } catch (Exception e3) {
                this.core.dispatchError(13060010, this.temp.getAbsolutePath(), e3, this.task);
            } finally {
                CloseUtils.close(is, raf);
            }
        }

        /**
         * Only tasks that are not paused post event 3 here, which removes them from taskMap and
         * stores status 2; the worker stops at its next canContinue check.
         */
        public final void cancel() {
            this.isCanceled = true;
            if (!this.isPending) {
                this.core.dispatchStatus(3, this.task);
            }

        }

        public final void pause() {
            this.isPending = true;
        }

        private boolean canContinue() {
            if (this.isCanceled) {
                return false;
            } else {
                return !this.isPending;
            }
        }

        @Override
        public final void onSuccess(int statusCode, byte[] body) {
            this.task.setFinishTime(System.currentTimeMillis());
            this.task.setTotalLength(this.target.length());
            if (this.target.getName().endsWith(".apk")) {
                String packageName = ConfigChecker.getApkPackageName(this.target.getAbsolutePath());
                if (!TextUtils.isEmpty(packageName)) {
                    this.task.setPackageName(packageName);
                }
            }

            this.core.dispatchStatus(6, this.task);
        }

        @Override
        public final void onHttpError(HttpTask task, int responseCode) {
            if (responseCode == 416) {
                if (this.temp.delete() && this.retryTimes < this.maxRetry) {
                    ++this.retryTimes;
                    this.run();
                } else {
                    this.core.dispatchError(DownloadErrorCodes.HTTP_ERROR_BASE + responseCode, "", null, this.task);
                }
            } else {
                this.core.dispatchError(DownloadErrorCodes.HTTP_ERROR_BASE + responseCode, "", null, this.task);
            }

        }

        @Override
        public final void onFailure(HttpTask task, Throwable error, String content) {
            this.core.dispatchError(13060004, content, error, this.task);
        }

        @Override
        public final void onStart(HttpTask task) {

        }
    }
}
