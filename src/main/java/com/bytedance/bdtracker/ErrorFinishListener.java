/*
 * Status listener that also reports an error id with its message, and the finished file's path.
 */
package com.bytedance.bdtracker;

public interface ErrorFinishListener extends StatusListener {
    void onError(int errId, String errMsg);

    void onFinish(String path);
}
