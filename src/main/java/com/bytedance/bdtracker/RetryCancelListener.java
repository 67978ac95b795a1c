/*
 * Error and finish listener that adds a retry callback with a path and a cancel callback.
 */
package com.bytedance.bdtracker;

public interface RetryCancelListener extends ErrorFinishListener {
    void onRetry(String path);

    void onCancel();
}
