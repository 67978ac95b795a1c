/*
 * Passes an error message and its throwable straight to Android's Log.e.
 */
package com.teltaza.base.utils;

import android.util.Log;

public class LogUtils {
    public static void e(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
