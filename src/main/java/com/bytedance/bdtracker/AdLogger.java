package com.bytedance.bdtracker;

import android.util.Log;

/**
 * The app's debug log. It is on when the "IAD_NEW" log tag is loggable at DEBUG
 * (adb shell setprop log.tag.IAD_NEW DEBUG).
 */
public class AdLogger {
    public static final String TAG = "IAD_NEW";

    public static boolean isDebug() {
        return Log.isLoggable(TAG, Log.DEBUG);
    }

    public static void debug(String tag, String msg) {
        if (isDebug()) {
            Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (isDebug()) {
            Log.i(tag, msg);
        }
    }

    /**
     * Each "{}" in msg takes the next argument in turn.
     */
    public static void d(String tag, String msg, Object... args) {
        if (!isDebug()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        for (Object arg : args) {
            int at = msg.indexOf("{}", from);
            if (at < 0) {
                break;
            }
            sb.append(msg, from, at).append(arg);
            from = at + 2;
        }
        Log.d(tag, sb.append(msg.substring(from)).toString());
    }
}
