package com.bytedance.bdtracker;

import java.io.File;

/**
 * Download callbacks; the first argument is the task key.
 */
public interface DownloadListener2 {
    void onCompleted(String key, File path);

    void onFailed(String key, String error);
}
