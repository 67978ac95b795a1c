package com.zz.sdk.framework.downloads;

import com.bytedance.bdtracker.DownloadTaskInfo;

/** The download engine's clock, threads, network and notification bookkeeping. */
public interface DownloadScheduler {
    long currentTime();

    /** The task's progress notification is out of date: take it down. */
    void trackDownloadId(long downloadId);

    /** The task became active again: take down what it showed before. */
    void trackDownload(DownloadTaskInfo info);

    void scheduleUpdate(Thread thread);

    /** The active network's type, or null when there is none. */
    Integer getActiveNetworkType();

    boolean isNetworkRoaming();

    /** The largest download allowed on a mobile network, or null for no limit. */
    Long getMobileSizeLimit();
}
