package com.bytedance.bdtracker;

/**
 * One download state change: status 0 queued, 1 already running, 2 started, 3 cancelled,
 * 4 resumed, 5 progress, 6 finished, 7 error, 8 paused. autoInstall: a finished file passed its
 * MD5 check and is installed.
 */
public class DownloadEvent {
    public int status;
    public final DownloadTask2 task;
    public int progress;
    public int errorCode;
    public String message;
    public Throwable exception;
    public boolean autoInstall;

    public DownloadEvent(int status, DownloadTask2 task) {
        this.status = status;
        this.task = task;
    }
}
