package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdSlotInfo;

import java.util.concurrent.ConcurrentHashMap;

/**
 * What AppDownloadManager2 hands its APK download handlers (the installer and the notifications):
 * an installed package, a download event of an ad, a notification tap and a network change.
 */
public interface DownloadEventHandler2 {
    void onPackageInstalled(String packageName, ConcurrentHashMap<Integer, DownloadTask2> tasks);

    void dispatchNotifyEvent(String action, int id, String path, DownloadTask2 task, AdSlotInfo adInfo);

    void dispatchDownloadEvent(DownloadEvent event, AdSlotInfo adInfo);

    void dispatchNetworkChange(boolean connected, ConcurrentHashMap<Integer, DownloadTask2> tasks);
}
