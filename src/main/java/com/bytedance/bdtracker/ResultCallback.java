/*
 * Generic callback that receives a typed response on success, or a code and message on error.
 */
package com.bytedance.bdtracker;

public interface ResultCallback<T> {
    void onSuccess(T response);

    void onError(int code, String msg);
}
