/*
 * Runs on the UI thread after FileVerifyTask and copies its Boolean result into the event's
 * autoInstall. On success it dispatches the event to all listeners when an ad slot is known, then
 * reports the slot. On failure it deletes the APK, notifies the dispatcher alone, rewrites the
 * event to status 7 with error code 13060012 and the group value as message, and feeds it back
 * through onEvent.
 */
package com.bytedance.bdtracker;

import android.text.TextUtils;

import bolts.Task;
import bolts.Continuation;
import com.ak.torch.base.model.AdSlotInfo;

import java.io.File;

final class DownloadResultCallback implements Continuation {
    private AppDownloadManager2 owner;
    private AdSlotInfo appInfo;
    private DownloadEvent event;
    private DownloadTask2 task;
    private File file;
    private EventData callbackArg;
    private Event source;

    DownloadResultCallback(AppDownloadManager2 owner, DownloadEvent event, AdSlotInfo appInfo, DownloadTask2 task, File file, EventData callbackArg, Event source) {
        this.owner = owner;
        this.event = event;
        this.appInfo = appInfo;
        this.task = task;
        this.file = file;
        this.callbackArg = callbackArg;
        this.source = source;
    }

    @Override
    public final Object then(Task callback) {
        event.autoInstall = (Boolean) callback.getResult();
        if ((Boolean) callback.getResult()) {
            if (appInfo != null) {
                owner.dispatchDownloadEvent(event, appInfo);
            }

            String appKey = task.getTitle();
            if (!TextUtils.isEmpty(appKey)) {
                // Falls back to pendingAppInfos by task title, so tasks started by
                // syncDownloadState still get reported; when both are missing, report gets null.
                AdSlotInfo slotInfo = appInfo;
                if (slotInfo == null && owner.pendingAppInfos != null) {
                    slotInfo = owner.pendingAppInfos.get(appKey);
                }

                AdSlotReporter.getInstance().report(slotInfo);
            }
        } else {
            file.delete();
            if (appInfo != null && owner.dispatcher != null) {
                owner.dispatcher.dispatchDownloadEvent(event, appInfo);
            }
            // Status 7 is not 6, so the re-entered onEvent forwards the event to listeners
            // directly instead of verifying again.
            event.status = 7;
            event.errorCode = 13060012;
            event.message = task.getGroup() + "";
            callbackArg.data = event;
            owner.onEvent(source, callbackArg);
        }

        return null;
    }
}
