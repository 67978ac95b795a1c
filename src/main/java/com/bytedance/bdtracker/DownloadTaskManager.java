/*
 * Keeps download notifications in step with download state through a NotificationHub and tracks in
 * busyIds which task ids have been stopped. dispatchDownloadEvent maps status codes to create,
 * pause, progress, finished, error and cancel notifications; dispatchNotifyEvent handles taps on
 * them by retrying, pausing or clearing tasks and sending reports 44 and 45. dispatchNetworkChange
 * pauses running tasks in bulk on disconnect and resumes them on reconnect, skipping ids present
 * in busyIds. onPackageInstalled clears the notification of the installed package's task.
 */
package com.bytedance.bdtracker;

import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ak.torch.base.model.AdSlotInfo;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

// 通知栏事件分发器
public final class DownloadTaskManager implements DownloadEventHandler2 {

    private NotificationHub downloadState = new NotificationHub();
    /**
     * Only key presence matters to the reconnect check, so ids stored with false by stopTask are
     * skipped just like those stored with true.
     */
    private ConcurrentHashMap<Integer, Boolean> busyIds = new ConcurrentHashMap<>();
    private final AppDownloadManager2 dispatcher;

    public DownloadTaskManager(AppDownloadManager2 dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onPackageInstalled(@NonNull String pkg, ConcurrentHashMap<Integer, DownloadTask2> map) {
        // 安装关闭通知栏
        for (DownloadTask2 task : map.values()) {
            // Only the first task in status 3 with this package has its notification cancelled and
            // its busy mark cleared; the loop stops there.
            if (task != null
                    && task.getStatus() == 3
                    && pkg.equals(task.getPackageName())) {
                downloadState.cancelNotification(task.getId());
                busyIds.remove(task.getId());
                break;
            }
        }
    }

    @Override
    public final void dispatchNotifyEvent(String action,
                                          int id, String path,
                                          DownloadTask2 task,
                                          @NonNull AdSlotInfo adInfo) {
        if (DownloadNotification.ACTION_ERROR.equals(action)) { // 下载错误，点击重试
            downloadState.cancelNotification(id);
            if (task != null) {
                AppContext.showToast("");
                // 下载失败的重试
                String pkg = task.getKey();
                // If the package cache lacks the task key, its tags from getPackageTags are copied
                // back before the retry; report 45 then uses trigger 3.
                if (!dispatcher.getPackageCache().getMap().containsKey(pkg)) {
                    for (String s : (Set<String>) (Set) dispatcher.getPackageTags().get(pkg)) {
                        dispatcher.getPackageCache().addValue(pkg, s);
                    }
                }
                DownloadEventCenter.getInstance().retryTask(task);
                new AdReportEvent(adInfo.getAdSpaceId(), 45, 0, 0)
                        .setTrigger(3)
                        .setInstallMode(adInfo.getAd().getInstallMode())
                        .send();
                busyIds.remove(id);
            }
        } else if (DownloadNotification.ACTION_FINISH.equals(action)) { // 下载完成，点击安装
            downloadState.cancelNotification(id);
            busyIds.remove(id);

            if (task != null && !TextUtils.isEmpty(task.getOther())) {
                NotificationManager nm = (NotificationManager) AppContext.getContext()
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                // A second notification at id + 10000 is cancelled when the task has a non-empty
                // other value; for example id 7 clears 10007.
                nm.cancel(id + 10 * 1000);
            }
        } else if (DownloadNotification.ACTION_PAUSE.equals(action)) { // 恢复下载
            // Tapping a paused notification resumes it: notification resumed, busy mark cleared,
            // task retried and report 45 with trigger 0.
            downloadState.resumeNotification(id, path);
            busyIds.remove(id);
            AppContext.showToast("");
            DownloadEventCenter.getInstance().retryTask(task);
            new AdReportEvent(adInfo.getAdSpaceId(), 45, 0, 0)
                    .setTrigger(0)
                    .setInstallMode(adInfo.getAd().getInstallMode())
                    .send();
        } else if (DownloadNotification.ACTION_RUNNING.equals(action)) { // 暂停下载
            // Tapping a running notification pauses it and marks the id busy, so a later reconnect
            // does not restart it.
            AppContext.showToast("");
            downloadState.pauseNotification(id, path);
            DownloadEventCenter.getInstance().cancelTask(task);
            busyIds.put(id, true);
            new AdReportEvent(adInfo.getAdSpaceId(), 44, 0, 0)
                    .setTrigger(0)
                    .setInstallMode(adInfo.getAd().getInstallMode())
                    .send();
        } else if (DownloadNotification.ACTION_NOT_INSTALL.equals(action)) {// 未安装
            downloadState.cancelNotification(id);
            busyIds.remove(id);
        }
    }

    @Override
    public final void dispatchDownloadEvent(DownloadEvent event, @NonNull AdSlotInfo adInfo) {
        // Every case except 1 and 2 reads event.task, so those events must carry a task.
        switch (event.status) {
            case 0:
                downloadState.getOrCreateNotification(event.task.getId(), event.task.getTitle());
                break;
            case 1:
                break;
            case 2:
                break;
            case 3:
                downloadState.pauseNotification(event.task.getId(), event.task.getTitle());
                busyIds.put(event.task.getId(), true);
                break;
            case 4:
                stopTask(event.task.getId(), event.task.getTitle());
                break;
            case 5:
                new StringBuilder().append(event.task.getId()).append("   progress...").append(event.progress);
                downloadState.setNotificationProgress(event.task.getId(), event.progress, event.task.getTitle());
                break;
            case 6:
                downloadState.showFinishedNotification(event.task.getId(), event.task.getTitle());
                break;
            case 7:
                downloadState.showErrorNotification(event.task.getId(), event.task.getTitle());
                break;
            case 8:
                downloadState.cancelNotification(event.task.getId());
                busyIds.remove(event.task.getId());
                break;
            default:
                break;
        }
    }

    /**
     * Cancels the notification and then sets its text from path.
     */
    public final void restartTask(int id, String path) {
        downloadState.cancelNotification(id);
        downloadState.setNotificationText(id, path);
    }

    /**
     * Only gets or creates the notification for this id.
     */
    public final void pauseTask(int id, String name) {
        downloadState.getOrCreateNotification(id, name);
    }

    /**
     * Calls resumeNotification and stores false for the id, which still counts as busy on
     * reconnect.
     */
    public final void stopTask(int id, String name) {
        downloadState.resumeNotification(id, name);
        busyIds.put(id, false);
    }

    /**
     * Cancels the notification and clears the busy mark.
     */
    public final void removeTask(int id) {
        downloadState.cancelNotification(id);
        busyIds.remove(id);
    }

    @Override
    public final void dispatchNetworkChange(boolean connected, ConcurrentHashMap<Integer, DownloadTask2> map) {
        // On reconnect, tasks in status 2 that are not busy are retried and their notifications
        // resumed; report 45 with trigger 1 goes out only when the retry succeeded and the ad is
        // found by the task title, and one toast is shown if any task resumed.
        if (connected) { // 网络恢复，继续下载
            boolean hasResume = false;
            for (DownloadTask2 task : map.values()) {
                if (task.getStatus() == 2) {
                    if (busyIds.containsKey(task.getId())) continue;
                    boolean success = DownloadEventCenter.getInstance().retryTask(task);
                    downloadState.resumeNotification(task.getId(), task.getTitle());
                    AdSlotInfo adInfo = dispatcher.loadAppInfo(task.getTitle());
                    if (adInfo != null && success) {
                        new AdReportEvent(adInfo.getAdSpaceId(), 45, 0, 0)
                                .setInstallMode(adInfo.getAd().getInstallMode())
                                .setTrigger(1)
                                .send();
                    }
                    hasResume = true;
                }
            }
            if (hasResume) {
                AppContext.showToast("网络环境变化，应用下载继续");
            }
        } else { // 网络断开，暂停下载
            // On disconnect, tasks in status 1 are cancelled and their notifications paused, with
            // report 44 and trigger 1; they are not put into busyIds, so the reconnect branch does
            // not skip them.
            boolean hasPause = false;
            for (DownloadTask2 task : map.values()) {
                if (task.getStatus() == 1) {
                    boolean success = DownloadEventCenter.getInstance().cancelTask(task);
                    downloadState.pauseNotification(task.getId(), task.getTitle());
                    AdSlotInfo adInfo = dispatcher.loadAppInfo(task.getTitle());
                    if (adInfo != null && success) {
                        new AdReportEvent(adInfo.getAdSpaceId(), 44, 0, 0)
                                .setInstallMode(adInfo.getAd().getInstallMode())
                                .setTrigger(1)
                                .send();
                    }
                    hasPause = true;
                }
            }
            if (hasPause) {
                AppContext.showToast("网络环境变化，应用下载暂停");
            }
        }
    }
}
