package com.bytedance.bdtracker;

import android.text.TextUtils;

/**
 * The state of an ad's app for its download button and click: 6 when the app is installed, else the
 * stored state of its download task (0 none, 1 downloading, 2 paused, 3 downloaded, 4 failed); a
 * task stored as downloading that no longer runs (the process ended) counts as paused.
 */
public final class AppStatusChecker {
    private AppStatusChecker() {
    }

    public static int getStatus(String taskKey, String packageName) {
        if (!TextUtils.isEmpty(packageName) && ConfigChecker.isInstalled(packageName)) {
            return 6;
        }
        DownloadTask2 task = DownloadEventCenter.getInstance().findTaskByKey(taskKey);
        if (task == null) {
            return 0;
        }
        return task.getStatus() == 1 && !DownloadEventCenter.getInstance().isTaskRunning(taskKey) ? 2 : task.getStatus();
    }
}
