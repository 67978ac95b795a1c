/*
 * Countdown timer that does nothing on ticks and, when it runs out, marks the DownloadNotification
 * finished and posts it through the owning NotificationHub's notificationManager under
 * getNotificationId(). Exceptions while posting are swallowed.
 */
package com.bytedance.bdtracker;

import android.os.CountDownTimer;

class NotificationTimer extends CountDownTimer {
    final DownloadNotification notification;
    final NotificationHub owner;

    NotificationTimer(NotificationHub hub, long timeout, long interval, DownloadNotification notification) {
        super(timeout, interval);
        this.owner = hub;
        this.notification = notification;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        try {
            notification.showFinished();
            owner.notificationManager.notify(notification.getNotificationId(), notification.getBuilder().build());
        } catch (Exception e) {
        }
    }
}
