/*
 * Downloads a URL into a folder on a small thread pool and reports the outcome to a
 * DownloadListener2. download() checks the URL, drops a request whose key is already running, and
 * answers at once if a finished file matching the URL's MD5 is already in the folder. Otherwise it
 * records a DownloadTask in runningTasks and queues it. The task writes a ".tmp" sibling and then
 * renames it to the final name. notifyCompleted and notifyFailed both remove the key from
 * runningTasks so the same key can be requested again. Early outcomes are reported on the caller's
 * thread, and later ones on a pool thread.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.DownloadResult;

public class FileDownloader {
    /**
     * volatile is needed for the double-checked locking in getInstance, so that other threads
     * never see a half-built instance.
     */
    private static volatile FileDownloader instance;
    private ThreadPoolExecutor executor = null;
    /**
     * Keyed by task key; an entry lives from queuing until notifyCompleted or notifyFailed removes
     * it.
     */
    private ConcurrentHashMap<String, DownloadTask> runningTasks = null;

    public static FileDownloader getInstance() {
        if (instance == null) {
            synchronized (FileDownloader.class) {
                if (instance == null) {
                    instance = new FileDownloader();
                }
            }
        }
        return instance;
    }

    private FileDownloader() {
        // Five core threads; with allowCoreThreadTimeOut and a 10 s keep-alive, idle threads exit
        // instead of staying alive forever.
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
        executor.setKeepAliveTime(10, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        runningTasks = new ConcurrentHashMap<String, DownloadTask>();
    }

    public final synchronized void download(String url, String folder, String fileName, String key, DownloadListener2 listener) {

        if (TextUtils.isEmpty(key)) {
            key = url + folder;
        }


        // Only http and https URLs pass; anything else fails at once through the listener, on the
        // caller's thread.
        if (URLUtil.isNetworkUrl(url) == false) {
            this.notifyFailed(key, "url invalid", listener);
            return;
        }

        // A second request for a key that is still running is ignored, and its listener gets no
        // callback.
        if (this.runningTasks.containsKey(key)) {
            return;
        }

        // The cache is matched by URL hash only, whatever fileName the caller passed.
        DownloadResult<File> result = findCachedFile(folder, url);

        if (result.status == DownloadResult.ResultStatus.FOUND) {
            this.notifyCompleted(key, result.file, listener);
            return;
        }

        DownloadTask task = new DownloadTask(url, key, folder, fileName, listener);
        this.runningTasks.put(key, task);
        this.executor.execute(task);
    }

    /**
     * listFiles returns null when the folder is missing or is not a directory, which counts as not
     * found. Otherwise the first match in listing order wins.
     */
    private static DownloadResult<File> findCachedFile(String folder, String url) {
        File[] files = new File(folder).listFiles();
        DownloadResult<File> result = new DownloadResult<File>();
        result.status = DownloadResult.ResultStatus.NOT_FOUND;
        if (files == null) {
            return result;
        }

        for (int i = 0; i < files.length; i++) {
            String name = files[i].getName();
            if (isCachedFile(name, url)) {
                result.status = DownloadResult.ResultStatus.FOUND;
                result.file = files[i];
                break;
            }
        }
        return result;
    }

    /**
     * Names of four characters or fewer, and names ending in ".tmp" (unfinished downloads), are
     * rejected. Any other name containing md5(url) counts as cached, e.g. "<md5>.png" matches but
     * "<md5>.png.tmp" does not.
     */
    public static boolean isCachedFile(String fileName, String url) {
        if (fileName.length() > 4) {
            String type = fileName.substring(fileName.length() - 4, fileName.length());
            if (!type.equals(".tmp")) {
                if (fileName.contains(Md5Utils.md5(url))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void notifyFailed(final String key, final String error, final DownloadListener2 listener) {
        // The key is removed before the callback runs, so a retry made from inside onFailed is not
        // dropped as a duplicate.
        this.runningTasks.remove(key);
        if (listener != null) {
            listener.onFailed(key, error);
        }
        AdLogger.w("sdownload failed:" + key + "\n" + error);
    }

    private void notifyCompleted(final String key, final File file, final DownloadListener2 listener) {
        this.runningTasks.remove(key);
        if (listener != null) {
            listener.onCompleted(key, file);
        }
        AdLogger.w("sdownload completed:" + key);
    }

    /**
     * Builds md5(url) + "." + extension. The extension is taken, in order, from Content-Type via
     * MimeTypeMap (with "image/webp" handled directly), then from the Content-Disposition
     * filename, then from the URL. Reading a header makes the connection send the request.
     */
    private static String buildFileName(String url, HttpURLConnection conn) {
        StringBuilder fileName = new StringBuilder();
        fileName.append(Md5Utils.md5(url));

        fileName.append(".");

        String contentType = conn.getHeaderField("Content-Type");
        if (!TextUtils.isEmpty(contentType)) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType);
            if (!TextUtils.isEmpty(extension)) {
                fileName.append(extension);
                return fileName.toString();
            } else if (contentType.equals("image/webp")) {
                fileName.append("webp");
                return fileName.toString();
            }
        }

        String extension = null;
        String disposition = conn.getHeaderField("Content-Disposition");
        // Quotes are stripped first, so filename="v.mp4" and filename=v.mp4 parse the same way.
        // For example, attachment; filename="v.mp4"; size=3 yields name "v.mp4" and extension
        // "mp4".
        if (!TextUtils.isEmpty(disposition) && disposition.replace("\"", "").contains("filename=")) {
            disposition = disposition.replace("\"", "");
            int start = disposition.indexOf("filename=");
            int end = disposition.indexOf(";", start);
            end = end > 0 ? end : disposition.length();
            // 9 is the length of "filename=". The name ends at the next ";", or at the end of the
            // header when indexOf returns -1.
            String name = disposition.substring(start + 9, end);
            // With no dot, lastIndexOf gives -1, so pos is 0 and the whole name becomes the
            // extension.
            int pos = name.lastIndexOf(".") + 1;
            if (name.length() > pos) {
                extension = name.substring(pos);
            }
        }

        if (TextUtils.isEmpty(extension)) {
            extension = MimeTypeMap.getFileExtensionFromUrl(url);
        }

        fileName.append(extension);
        return fileName.toString();
    }

    private final class DownloadTask implements Runnable {

        /**
         * Gives the task access to the downloader's notify methods, which also free this task's
         * key.
         */
        private FileDownloader outer = FileDownloader.this;

        private String url;
        private String key;
        private String saveDir;
        private String fileName;
        private DownloadListener2 listener;

        private InputStream inputStream;
        private FileOutputStream outputStream;
        private File targetFile;
        private File tempFile;

        public DownloadTask(String url, String key, String saveDir, String fileName, DownloadListener2 listener) {
            this.url = url;
            this.key = key;
            this.saveDir = saveDir;
            this.fileName = fileName;
            this.listener = listener;
        }

        @Override
        public final void run() {
            try {
                URL url = new URL(this.url);
                HttpURLConnection conn = null;
                if (url.getProtocol().equalsIgnoreCase("HTTPS")) {
                    // The cast only narrows the type; HTTP and HTTPS get the same request
                    // settings.
                    conn = (HttpsURLConnection) url.openConnection();
                } else {
                    conn = (HttpURLConnection) url.openConnection();
                }

                conn.setRequestMethod("GET");

                conn.setInstanceFollowRedirects(true);
                conn.setConnectTimeout(20 * 1000);
                conn.setReadTimeout(20 * 1000);

                // Without a caller-supplied name, the name comes from the response headers, so the
                // request is made before the folder is checked.
                if (TextUtils.isEmpty(this.fileName)) {
                    this.fileName = FileDownloader.buildFileName(this.url, conn);
                }

                // saveDir is joined without a separator, so it must end in "/", e.g.
                // "/sdcard/cache/" + "ab12.png".
                this.targetFile = new File(this.saveDir + this.fileName);

                if (this.targetFile.getParentFile().exists() == false) {
                    this.targetFile.getParentFile().mkdirs();
                    if (this.targetFile.getParentFile().exists() == false) {
                        this.outer.notifyFailed(key, "mkdir fail:" + this.targetFile.getParentFile().getAbsolutePath(), this.listener);
                        return;
                    }
                }

                // A file already under this name is reported as finished without reading the body.
                if (this.targetFile.exists()) {
                    this.outer.notifyCompleted(key, this.targetFile, this.listener);
                    return;
                }

                // Writing to a ".tmp" name keeps isCachedFile from taking a partial download for a
                // finished one. Any leftover temp file is replaced.
                this.tempFile = new File(this.targetFile.getPath() + ".tmp");
                if (this.tempFile.exists()) {
                    this.tempFile.delete();
                }
                this.tempFile.createNewFile();

                inputStream = conn.getInputStream();
                outputStream = new FileOutputStream(this.tempFile);
                byte[] buf = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }

                outputStream.flush();

                // If the final file appeared while this task was writing, that file is reported
                // instead of renaming over it.
                if (this.targetFile.exists()) {
                    this.outer.notifyCompleted(key, this.targetFile, this.listener);
                } else if (this.tempFile.renameTo(this.targetFile)) {
                    this.outer.notifyCompleted(key, this.targetFile, this.listener);
                } else {
                    this.outer.notifyFailed(key, "rename fail:" + this.targetFile.getAbsolutePath(), this.listener);
                }
            } catch (Throwable th) {
                // Removes the partial temp file and puts the full stack trace into the error text
                // given to the listener.
                if (this.tempFile != null) {
                    this.tempFile.delete();
                }
                this.outer.notifyFailed(key, "exception:" + Log.getStackTraceString(th), this.listener);
            } finally {
                // Both streams are closed on every path; errors from close are ignored.
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    if (outputStream != null) {
                        outputStream.close();
                    }
                } catch (IOException e) {
                }
            }
        }
    }
}
