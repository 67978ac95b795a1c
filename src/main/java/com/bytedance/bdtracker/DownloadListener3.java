/*
 * Callback for download lifecycle events: ready, downloading state change, success with file path,
 * error with code, pause, resume and cancel.
 */
package com.bytedance.bdtracker;

public interface DownloadListener3 {
    void onReady();

    void onChanged(boolean downloading);

    void onSuccess(String path);

    void onError(int code, String msg);

    void onPause();

    void onResume();

    void onCancel();
}
