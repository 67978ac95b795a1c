/*
 * Turns the given service into a foreground service as soon as the task is built, and stop drops
 * that state again. Intents passed to the task are ignored.
 */
package com.ixrator.app.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.moduyues.freereader.R;

/**
 * Keeps the process alive by running ScheduleService in the foreground while it lives.
 */
public class KeepAliveTask extends ServiceTask {
    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "keep_alive";

    private final Service service;

    public KeepAliveTask(Service service) {
        super(service);
        this.service = service;
        // On Android 8.0 and later a foreground notification must name an existing channel, so the
        // channel is created first. Creating it again with the same id still leaves a single
        // channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.keep_alive_channel), NotificationManager.IMPORTANCE_MIN));
        }
        service.startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_sync)
                .setContentTitle(service.getString(R.string.app_name))
                .build());
    }

    @Override
    public void stop() {
        // Passing true also removes the notification shown by startForeground.
        service.stopForeground(true);
    }

    @Override
    public void handleIntent(Intent intent) {
    }
}
