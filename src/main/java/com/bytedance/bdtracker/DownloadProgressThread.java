package com.bytedance.bdtracker;

import android.app.NotificationManager;
import android.os.SystemClock;

/**
 * Plays a download on a notification for an APK that was already downloaded ahead: the progress
 * runs from 0 to max in 20 steps over the duration in ms, then the notification shows the download
 * finished and the callback runs (the install).
 */
final class DownloadProgressThread extends Thread {
    private static final int STEPS = 20;
    private final int duration;
    private final int max;
    private final DownloadNotification notification;
    private final NotificationManager manager;
    private final Callback callback;

    DownloadProgressThread(AppDownloadManager2 owner, int duration, int max, DownloadNotification notification,
                           NotificationManager manager, Callback callback) {
        this.duration = duration;
        this.max = max;
        this.notification = notification;
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void run() {
        for (int step = 1; step <= STEPS; step++) {
            SystemClock.sleep(duration / (STEPS + 1));
            notification.updateProgress(max * step / STEPS);
            manager.notify(notification.getNotificationId(), notification.getBuilder().build());
        }
        notification.showFinished();
        manager.notify(notification.getNotificationId(), notification.getBuilder().build());
        callback.run();
    }
}
