/*
 * Central logging gate: every method writes only while the static debug flag is true, which starts
 * from AdLogger.DEBUG and can be changed at runtime through setDebug. Message-only levels write
 * both to logcat and to AdLogger.writeLog with a one-letter level code, while the Throwable
 * variants write to logcat only. logError and logErrorWithThrowable use an empty tag and, when no
 * message is given, print the throwable's stack trace as text.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;
import android.util.Log;

import com.lorsatix.showcontrol.AdLogger;

import java.io.PrintWriter;
import java.io.StringWriter;

public class TrackLogger {

    public static final String EMPTY = "";
    public static final String TAG_UTILS = "DSP_UTILS"; // 常用工具
    public static final String TAG_TIMER_TASK = "DSP_TIMER_TASK"; // 定时任务
    public static final String TAG_COMMON = "";
    public static final String TAG_MISC = "";

    public static final String TAG_DOWNLOAD = "DSP_DOWNLOAD"; // 下载
    public static final String TAG_UPLOAD = "DSP_UPLOAD"; // 上报
    public static final String TAG_STATISTICS = "DSP_STATISTICS"; // 数据统计

    public static final String TAG_CONFIG = "DSP_CONFIG"; // 配置

    public static final String TAG_BANNER = "DSP_BANNER"; // Banner
    public static final String TAG_INTERSTITIAL = "DSP_INTERSTITIAL"; // Interstitial
    public static final String TAG_SIMULATION = "DSP_SIMULATION"; // 模拟

    public static final String TAG_TRACK_LOG = "DSP_TRACK_LOG"; // 埋点


    /**
     * Public and mutable, so any code can switch every method of this class on or off at once.
     */
    public static boolean debug = AdLogger.DEBUG;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }


    public static void debug(String tag, String message) {
        if (debug) {
            Log.d(tag, message);
            AdLogger.writeLog('d', tag, message);
        }
    }

    public static void info(String tag, String message) {
        if (debug) {
            Log.i(tag, message);
            AdLogger.writeLog('i', tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (debug) {
            Log.w(tag, message);
            AdLogger.writeLog('w', tag, message);
        }
    }

    public static void warnWithThrowable(String tag, Throwable tr) {
        if (debug) {
            Log.w(tag, tr);
        }
    }

    public static void error(String tag, String message) {
        if (debug) {
            Log.e(tag, message);
            AdLogger.writeLog('e', tag, message);
        }
    }

    public static void errorWithThrowable(String tag, String message, Throwable tr) {
        if (debug) {
            Log.e(tag, message, tr);
        }
    }

    public static void verbose(String tag, String message) {
        if (debug) {
            Log.e(tag, message);
            AdLogger.writeLog('v', tag, message);
        }
    }

    public static void verboseWithThrowable(String tag, String message, Throwable tr) {
        if (debug) {
            Log.v(tag, message, tr);
        }
    }

    public static void printStackTrace(Throwable tr) {
        if (debug && tr != null) {
            tr.printStackTrace();
        }
    }

    public static void logError(String tag, String message) {
        logErrorWithThrowable(tag, message, null);
    }

    public static void logErrorWithThrowable(String tag, String message, Throwable tr) {
        if (!debug) {
            return;
        }

        // A non-empty message is logged with the throwable attached; otherwise the stack trace is
        // rendered to a string, which is empty when tr is null.
        if (!TextUtils.isEmpty(message)) {
            Log.e(EMPTY, message, tr);
        } else {
            Log.e(EMPTY, stackTraceToString(tr));
        }
    }

    /**
     * Prints the trace into an in-memory StringWriter; if that fails, it falls back to
     * printStackTrace, itself gated by debug, and returns the empty string.
     */
    private static String stackTraceToString(Throwable tr) {
        if (tr == null) {
            return EMPTY;
        }

        PrintWriter pw = null;
        StringWriter sw = null;

        try {
            sw = new StringWriter();
            pw = new PrintWriter(sw);
            tr.printStackTrace(pw);
            pw.flush();
            return sw.toString();
        } catch (Throwable th) {
            printStackTrace(tr);
            return EMPTY;
        } finally {
            // Closing the PrintWriter also closes the StringWriter it wraps, and closing a
            // StringWriter has no effect, so the second close changes nothing.
            if (pw != null) {
                pw.close();
            }
            if (sw != null) {
                try {
                    sw.close();
                } catch (Exception e) {
                    printStackTrace(e);
                }
            }
        }
    }

}
