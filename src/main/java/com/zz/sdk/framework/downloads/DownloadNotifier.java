/*
 * Turns a snapshot of download tasks into notifications. A task with status 192 that is not hidden
 * gets an ongoing low-importance progress notification, posted under its download id. Every other
 * task is reported to the scheduler through trackDownloadId.
 */
package com.zz.sdk.framework.downloads;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.bytedance.bdtracker.DownloadTaskInfo;

import java.util.Collection;

/** Shows a progress notification for each running download that is not hidden. */
public class DownloadNotifier {
    private static final String CHANNEL = "dsp_download";
    private final Context context;
    private final DownloadScheduler scheduler;

    public DownloadNotifier(Context context, DownloadScheduler scheduler) {
        this.context = context;
        this.scheduler = scheduler;
        // Notification channels exist only from API 26. Creating the same channel again on each
        // construction does not add a second one.
        if (Build.VERSION.SDK_INT >= 26)
            manager().createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
    }

    public void notifyChanged(Collection<DownloadTaskInfo> downloads) {
        for (DownloadTaskInfo info : downloads) {
            if (info.status != 192 || info.notificationVisibility == DownloadManager2.DownloadRequest.VISIBILITY_HIDDEN) {
                scheduler.trackDownloadId(info.downloadId);
                continue;
            }
            Notification.Builder builder = Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, CHANNEL) : new Notification.Builder(context);
            builder.setSmallIcon(android.R.drawable.stat_sys_download).setContentTitle(info.title).setOngoing(true)
                    .setProgress((int) Math.max(info.totalBytes, 0), (int) info.currentBytes, info.totalBytes <= 0);
            // Using the download id as the notification id means each pass updates the same
            // download's notification instead of adding one.
            manager().notify((int) info.downloadId, builder.build());
        }
    }

    private NotificationManager manager() {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
