package com.bytedance.bdtracker;

import android.text.TextUtils;

import com.ak.base.log.AdLogger;

import java.io.File;

/**
 * Downloads an ad's video into a folder (FileDownloader) and keeps it only when its MD5 matches
 * the one the ad gave.
 */
public final class VideoDownloader {
    private static final VideoDownloader INSTANCE = new VideoDownloader();

    public static VideoDownloader getInstance() {
        return INSTANCE;
    }

    public void download(final Request request, final DownloadListener2 listener) {
        FileDownloader.getInstance().download(request.url, request.dir, request.fileName, request.key, new DownloadListener2() {
            @Override
            public void onCompleted(String key, File file) {
                boolean valid;
                try {
                    valid = TextUtils.isEmpty(request.md5) || FileUtils.verifyMd5(file, request.md5);
                } catch (Exception e) {
                    AdLogger.logThrowable(e);
                    valid = false;
                }
                if (!valid) {
                    file.delete();
                    onFailed(key, "md5 mismatch");
                } else if (listener != null) {
                    listener.onCompleted(key, file);
                }
            }

            @Override
            public void onFailed(String key, String error) {
                if (listener != null) {
                    listener.onFailed(key, error);
                }
            }
        });
    }

    public static final class Request {
        final String url;
        final String dir;
        final String fileName;
        final String key;
        final String md5;

        public Request(String url, String dir, String fileName, String key, String md5) {
            this.url = url;
            this.dir = dir;
            this.fileName = fileName;
            this.key = key;
            this.md5 = md5;
        }
    }
}
