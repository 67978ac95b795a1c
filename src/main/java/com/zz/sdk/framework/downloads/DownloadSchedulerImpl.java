/*
 * Backs the download engine's scheduler with the device: wall-clock time, cancelling
 * notifications, starting threads and reading the active network from the connectivity service.
 * Only the application context is kept, so the object can outlive the caller's activity.
 */
package com.zz.sdk.framework.downloads;

import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bytedance.bdtracker.DownloadTaskInfo;

/** DownloadScheduler on the device's clock, ConnectivityManager and NotificationManager. */
public class DownloadSchedulerImpl implements DownloadScheduler {
    private final Context context;

    public DownloadSchedulerImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Both tracking calls cancel the notification whose id is the download id narrowed to int,
     * which keeps only its low 32 bits.
     */
    @Override
    public void trackDownloadId(long downloadId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) downloadId);
    }

    @Override
    public void trackDownload(DownloadTaskInfo info) {
        trackDownloadId(info.downloadId);
    }

    @Override
    public void scheduleUpdate(Thread thread) {
        // Starts the thread at once, with no queue or delay.
        thread.start();
    }

    @Override
    public Integer getActiveNetworkType() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that exists but is not connected counts as none, and
        // NetworkUtils.isNetworkAvailable depends on that.
        return info != null && info.isConnected() ? info.getType() : null;
    }

    @Override
    public boolean isNetworkRoaming() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isRoaming();
    }

    @Override
    public Long getMobileSizeLimit() {
        // Null means no size cap on mobile networks.
        return null;
    }
}
