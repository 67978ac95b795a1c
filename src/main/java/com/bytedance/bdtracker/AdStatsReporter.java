/*
 * Sends ad statistics by turning each public report call into an argument array for AdSdkBridge.
 * Both private helpers call AdSdkBridge.init before forwarding, so every report runs init first.
 * Any Throwable thrown there is printed and swallowed, so report calls never fail because of the
 * bridge.
 */
package com.bytedance.bdtracker;

import android.content.Context;

import com.lucan.ajtools.annotations.AJDelete;

import java.io.File;

@AJDelete
public class AdStatsReporter {

    public static void reportEvent(Context context, String step, AdEventParams params) {
        // The argument array forwarded is the code 100 followed by params.
        sendEvent(100, params);
    }

    public static void reportStringEvent(Context context, String adSpaceId, String step) {
        // Forwards the code 21, the number 10000 and step, in that order.
        sendEvent(21, 10000, step);
    }

    public static void reportErrorEvent(Context context, String adSpaceId, String step) {
        sendEvent(22, step);
    }

    public static void reportWarningEvent(Context context, String adSpaceId, String step) {
        sendEvent(23, step);
    }

    public static boolean reportFile(Context context, String step, File logFile) {
        sendErrorEvent(24, logFile);
        // Unboxing null: this stub always ends in a NullPointerException.
        return (Boolean) null;
    }

    /**
     * Always returns null; errors from init or send are only printed, never rethrown.
     */
    private static Object sendEvent(Object... args) {
        try {
            AdSdkBridge.init();
            AdSdkBridge.send(args);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    /**
     * Same shape as sendEvent but forwards through AdSdkBridge.sendError.
     */
    private static Object sendErrorEvent(Object... args) {
        try {
            AdSdkBridge.init();
            AdSdkBridge.sendError(args);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
