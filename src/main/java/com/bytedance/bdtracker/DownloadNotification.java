/*
 * Keeps one NotificationCompat.Builder per app download and rewrites its title, icon, progress and
 * click intent as the download changes state. The class does not post anything itself: a caller
 * builds from getBuilder() and posts under getNotificationId(), as NotificationTimer does. The
 * constructor registers a low-importance channel when the platform and ConfigChecker allow it.
 * showFinished, showError and showNotInstalled set a finished flag, and while it is set showPaused
 * and showRunning do nothing, until reset() clears it. Every state method is synchronized on the
 * instance, so flag checks and builder edits from different threads do not interleave.
 */
package com.bytedance.bdtracker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

public final class DownloadNotification {
    /**
     * One broadcast action per state, put on the content intent so a receiver can tell which state
     * was clicked; the Constants.S_PN part makes the action strings specific to the host package.
     */
    public static final String ACTION_PAUSE = "com.ak." + Constants.S_PN + ".engine.download.notification_click_action_pause";
    public static final String ACTION_RUNNING = "com.ak." + Constants.S_PN + ".engine.download.notification_click_action_running";
    public static final String ACTION_FINISH = "com.ak." + Constants.S_PN + ".engine.download.notification_click_action_finish";
    public static final String ACTION_ERROR = "com.ak." + Constants.S_PN + ".engine.download.notification_click_action_error";
    public static final String ACTION_NOT_INSTALL = "com.ak." + Constants.S_PN + ".engine.download.notification_click_action_not_install";
    /**
     * The id as passed in: it goes into the intent extra unchanged, while the posted id and the
     * PendingIntent request code add Constants.downloadTimeout to it.
     */
    private int notificationId;
    private NotificationCompat.Builder builder;
    private String appName;
    /**
     * Set by the terminal states so that a later paused or running update cannot overwrite a
     * completed or failed title.
     */
    private boolean finished = false;
    private String channelId = "ak_channel";
    private String channelName = "ak_name";

    public DownloadNotification(int id, String appName) {
        this.notificationId = id;
        if (TextUtils.isEmpty(appName)) {
            this.appName = "";
        } else {
            this.appName = appName;
        }
        // The channel path needs Android O (API 26) and ConfigChecker.isChannelSupported();
        // otherwise the builder is made without a channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && ConfigChecker.isChannelSupported()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                int importance = NotificationManager.IMPORTANCE_LOW;
                NotificationChannel channel = new NotificationChannel(channelId, channelName,
                        importance);
                NotificationManager notificationManager = (NotificationManager) AppContext.getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // Creating a channel whose id already exists does not fail, so constructing
                // several notifications reuses the same "ak_channel".
                notificationManager.createNotificationChannel(channel);
            }
            builder = new NotificationCompat.Builder(AppContext.getContext(), channelId);
        } else {
            builder = new NotificationCompat.Builder(AppContext.getContext());
        }
        // Starts with the system download icon; showFinished and showNotInstalled swap it for the
        // download-done icon.
        builder.setSmallIcon(android.R.drawable.stat_sys_download);
        builder.setAutoCancel(false);
        builder.setTicker("开始下载");
        builder.setContentTitle("应用" + this.appName + "开始下载");
        finished = false;
    }

    /**
     * This offset id must be used both to post and to cancel, since it differs from the raw id
     * stored in the intent extra.
     */
    public final int getNotificationId() {
        return notificationId + Constants.downloadTimeout;
    }

    public final NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public final synchronized void showPaused() {
        if (!finished) {
            updateContent("应用" + appName + "下载(暂停中)", DownloadNotification.ACTION_PAUSE);
        }
    }

    public final synchronized void showRunning() {
        if (!finished) {
            updateContent("应用" + appName + "正在下载...", DownloadNotification.ACTION_RUNNING);
        }
    }

    /**
     * Marks the notification terminal and sets progress to a full bar before changing the title,
     * so later pause or running calls leave it alone.
     */
    public final synchronized void showFinished() {
        finished = true;
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setProgress(100, 100, false);
        updateContent("应用" + appName + "下载完成", DownloadNotification.ACTION_FINISH);
    }

    public final synchronized void showError() {
        finished = true;
        updateContent("应用" + appName + "下载失败", DownloadNotification.ACTION_ERROR);
    }

    /**
     * Clamps the value to 0..100 before showing it, so 130 shows as 100 and -5 shows as 0.
     */
    public final synchronized void updateProgress(int progress) {
        if (progress > 100) {
            progress = 100;
        }

        if (progress < 0) {
            progress = 0;
        }
        builder.setProgress(100, progress, false);
        updateContent("应用" + appName + "正在下载...", DownloadNotification.ACTION_RUNNING);
    }

    /**
     * Each call replaces the title and the click intent. The request code is getNotificationId()
     * and the action differs per state, so each state gets its own PendingIntent.
     * FLAG_UPDATE_CURRENT refreshes the extras when the same state repeats.
     */
    private synchronized void updateContent(String title, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("notificationId", notificationId);
        intent.putExtra("name", appName);
        // Restricting the broadcast to this app's package keeps other apps from receiving the
        // click.
        intent.setPackage(AppContext.getContext().getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(), getNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentTitle(title);
        builder.setContentIntent(pendingIntent);
    }

    /**
     * Only clears the flag: the icon and progress left by a terminal state stay until other calls
     * change them.
     */
    public final synchronized void reset() {
        finished = false;
    }

    /**
     * Unlike the other states, the title is the given package name rather than the app-name text.
     */
    public final synchronized void showNotInstalled(String pkgName) {
        finished = true;
        builder.setSmallIcon(android.R.drawable.stat_sys_download_done);
        builder.setProgress(100, 100, false);
        updateContent(pkgName, DownloadNotification.ACTION_NOT_INSTALL);
    }
}
