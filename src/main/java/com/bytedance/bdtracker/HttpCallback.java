/*
 * Lifecycle callbacks for an HttpTask: start, success with status and body bytes, an HTTP error
 * code, or a failure with its cause.
 */
package com.bytedance.bdtracker;

public interface HttpCallback {
    void onStart(HttpTask task);

    void onSuccess(int statusCode, byte[] body);

    void onHttpError(HttpTask task, int responseCode);

    void onFailure(HttpTask task, Throwable error, String content);
}
