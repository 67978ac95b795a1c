/*
 * Keeps one DownloadNotification per download id and posts its state to the system
 * NotificationManager. getOrCreateNotification creates and posts a notification the first time an
 * id is seen, and resets the stored one afterwards. The pause, resume, error, text and progress
 * methods look the id up, create the notification if it is missing, change its state and post it
 * again. Finishing is handed to a NotificationTimer, and cancelNotification drops the id and
 * clears the posted notification. Every public method does nothing, or returns null, while
 * ConfigChecker reports disabled.
 */
package com.bytedance.bdtracker;

import android.app.NotificationManager;

import java.util.concurrent.ConcurrentHashMap;

public final class NotificationHub {
    final NotificationManager notificationManager;
    /**
     * Maps download id to its notification. It is a concurrent map because only
     * getOrCreateNotification is synchronized, and the other methods read and remove entries
     * without the lock.
     */
    private ConcurrentHashMap<Integer, DownloadNotification> notifications;

    public NotificationHub() {
        this.notifications = new ConcurrentHashMap<Integer, DownloadNotification>();
        notificationManager = AppContext.getNotificationManager();
        // Each hub instance registers the five DownloadNotification actions with ComponentRegistry
        // before it posts any notification.
        ComponentRegistry.getInstance().registerAction(DownloadNotification.ACTION_PAUSE);
        ComponentRegistry.getInstance().registerAction(DownloadNotification.ACTION_RUNNING);
        ComponentRegistry.getInstance().registerAction(DownloadNotification.ACTION_FINISH);
        ComponentRegistry.getInstance().registerAction(DownloadNotification.ACTION_ERROR);
        ComponentRegistry.getInstance().registerAction(DownloadNotification.ACTION_NOT_INSTALL);
    }

    /**
     * Synchronized so that two callers with the same new id cannot both create and post a
     * notification. An existing entry is reset and returned without being posted again, and any
     * exception gives null.
     */
    public final synchronized DownloadNotification getOrCreateNotification(int id, String notificationTitle) {
        try {
            if(!ConfigChecker.isEnabled()){
                return null;
            }
            // For example, a first call with id 7 stores and posts a new notification, and a
            // second call with id 7 resets and returns that same object.
            if (!notifications.containsKey(Integer.valueOf(id))) {
                DownloadNotification notification = new DownloadNotification(id, notificationTitle);
                notifications.put(id, notification);
                notificationManager.notify(notification.getNotificationId(), notification.getBuilder().build());
                return notification;
            }
            DownloadNotification downloadNotification = notifications.get(Integer.valueOf(id));
            if (downloadNotification != null) {
                downloadNotification.reset();
            }
            return downloadNotification;
        } catch (Exception ex) {
            return null;
        }
    }

    public final void pauseNotification(int id, String notificationTitle) {
        try {
            if(!ConfigChecker.isEnabled()){
                return;
            }
            DownloadNotification notification = notifications.get(Integer.valueOf(id));
            if (notification == null) {
                notification = getOrCreateNotification(id, notificationTitle);
            }
            // If creation returned null, this call throws, and the empty catch swallows it, so the
            // call has no effect.
            notification.showPaused();
            notificationManager.notify(notification.getNotificationId(), notification.getBuilder().build());
        } catch (Exception ex) {
        }
    }

    public final void resumeNotification( int id,  String notificationTitle) {
        try {
            if(!ConfigChecker.isEnabled()){
                return;
            }
            DownloadNotification notification = notifications.get(Integer.valueOf(id));
            if (notification == null) {
                notification = getOrCreateNotification(id, notificationTitle);
            }
            notification.showRunning();
            notificationManager.notify(notification.getNotificationId(), notification.getBuilder().build());
        } catch (Exception ex) {
        }
    }

    public final void showFinishedNotification(int id, String notificationTitle) {
        if(!ConfigChecker.isEnabled()){
            return;
        }
        DownloadNotification notification = notifications.get(Integer.valueOf(id));
        if (notification == null) {
            notification = getOrCreateNotification(id, notificationTitle);
        }
        // This method has no try block, unlike its siblings, so exceptions reach the caller. The
        // finished state is left to the NotificationTimer, which gets this hub and the
        // notification, rather than being posted here.
        new NotificationTimer(this,200L,100L,notification).start();
    }

    public final void showErrorNotification(int id, String notificationTitle) {
        try {
            if(!ConfigChecker.isEnabled()){
                return;
            }
            DownloadNotification notification = notifications.get(Integer.valueOf(id));
            if (notification == null) {
                notification = getOrCreateNotification(id, notificationTitle);
            }
            notification.showError();
            notificationManager.notify(notification.getNotificationId(), notification.getBuilder().build());
        } catch (Exception ex) {
        }
    }

    public final void setNotificationText( int id,  String notificationTitle) {
        try {
            if(!ConfigChecker.isEnabled()){
                return;
            }
            DownloadNotification notification = notifications.get(Integer.valueOf(id));
            if (notification == null) {
                notification = getOrCreateNotification(id, notificationTitle);
            }
            // The same title string is used both to create a missing notification and as the text
            // passed to showNotInstalled.
            notification.showNotInstalled(notificationTitle);
            notificationManager.notify(notification.getNotificationId(), notification.getBuilder().build());
        } catch (Throwable exception) {
        }
    }

    public final void setNotificationProgress( int id,  int progress,  String notificationTitle) {
        try {
            if(!ConfigChecker.isEnabled()){
                return;
            }
            DownloadNotification notification = this.notifications.get(Integer.valueOf(id));
            if (notification == null) {
                notification = this.getOrCreateNotification(id, notificationTitle);
            }
            // The progress value is passed to the notification unchanged, with no range check
            // here.
            notification.updateProgress(progress);
            notificationManager.notify(notification.getNotificationId(), notification.getBuilder().build());
        } catch (Exception ex) {
        }
    }

    public final void cancelNotification(int id) {
        try {
            if(!ConfigChecker.isEnabled()){
                return;
            }
            DownloadNotification notification = notifications.get(Integer.valueOf(id));
            if (notification != null) {
                // The two-argument remove deletes the entry only while it still maps to this
                // notification, so an entry replaced in between is kept. The posted notification
                // is cancelled either way.
                notifications.remove(Integer.valueOf(id), notification);
                notificationManager.cancel(notification.getNotificationId());
            }
        } catch (Exception ex) {
        }
    }
}
