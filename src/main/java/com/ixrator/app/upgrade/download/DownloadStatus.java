package com.ixrator.app.upgrade.download;

/**
 * States are spaced by hundreds with IDLE as 0 and ascend along the task's lifecycle; DownloadDao
 * stores them in the downState column.
 */
public interface DownloadStatus {
    // The task is waiting to be executed.
    public final int STATE_IDLE = 0;
    // The task begins to run.
    public final int STATE_STARTED = 200;
    // The task is downloading.
    public final int STATE_DOWNLOADING = 300;
    // The task is paused.
    public final int STATE_PAUSED = 400;
    // The task finished downloading.
    public final int STATE_FINISHED = 500;
    // The task failed.
    public final int STATE_FAILED = 600;
    // The task is cancelled
    public final int STATE_CANCELLED = 700;
    // The downloaded package is installed
    public final int STATE_INSTALLED = 800;
}
