/*
 * Deferred install step built in handleDownloadRequest. It installs through the manager's
 * dispatcher when present, sends event 43 even without one, and binds the ad slot to the task
 * title so later task events get dispatched.
 */
package com.bytedance.bdtracker;

import java.io.File;

import com.ak.torch.base.model.AdSlotInfo;

final class InstallReadyCallback implements Callback {
    private AppDownloadManager2 owner;
    private AdSlotInfo appInfo;
    private DownloadTask2 task;
    private File file;

    InstallReadyCallback(AppDownloadManager2 owner, AdSlotInfo appInfo, DownloadTask2 task, File file) {
        this.owner = owner;
        this.appInfo = appInfo;
        this.task = task;
        this.file = file;
    }

    @Override
    public final void run() {
        if (owner.dispatcher != null) {
            owner.dispatcher.installApk(appInfo, task, file, 1);
        }

        new AdReportEvent(appInfo.getAdSpaceId(), 43, 0, 0).setAdId(appInfo.getAd().getAdId()).send();
        owner.appInfoCache.put(task.getTitle(), appInfo);
    }
}
