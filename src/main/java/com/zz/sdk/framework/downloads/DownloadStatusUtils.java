package com.zz.sdk.framework.downloads;

/** Download statuses: 1xx waiting or running, 2xx success, 4xx/5xx failure. */
public class DownloadStatusUtils {
    public static boolean debugEnabled = false;
    /** A task may use at most this many times its file size in all. */
    public static final int TOTAL_TRAFFIC_MULTIPLE = 3;
    /** A task may use at most this many times its file size a day. */
    public static final int DAILY_TRAFFIC_MULTIPLE = 2;

    public static boolean isErrorStatus(int status) {
        return status >= 400 && status < 600;
    }

    public static boolean isCompletedStatus(int status) {
        return (status >= 200 && status < 300) || isErrorStatus(status);
    }

    /** Success is the only completion that is announced. */
    public static boolean shouldNotify(int status) {
        return status >= 200 && status < 300;
    }

    /** Pending, running or waiting to retry. */
    public static boolean isActiveStatus(int status) {
        return status >= 190 && status <= 196;
    }
}
