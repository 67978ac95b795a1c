/*
 * Static wrappers that send messages and throwables to android.util.Log under one shared tag, at
 * debug, info, warn or error level, without first checking whether that level is loggable.
 */
package com.ak.base.log;

import android.util.Log;

/**
 * Log of the torch ad SDK.
 */
public class AdLogger {
    private static final String TAG = "TorchAd";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void logThrowable(Throwable e) {
        Log.w(TAG, e);
    }
}
