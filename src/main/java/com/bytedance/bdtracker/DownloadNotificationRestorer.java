/*
 * Re-creates a notification for each download item: action 102012 must return a
 * DownloadTaskProvider, and each item's notification id and key are dispatched with action 102013.
 */
package com.bytedance.bdtracker;

import java.util.List;

import com.ak.torch.base.model.DownloadItem;

public final class DownloadNotificationRestorer {
    /**
     * 创建下载任务恢复通知
     */
    public static void restoreNotifications() {
        List<DownloadItem> allDownloadItems = ((DownloadTaskProvider) TorchAdManager.getInstance()
                .dispatch(102012)).getItems();
        if (allDownloadItems.size() > 0) {
            for (DownloadItem item : allDownloadItems) {
                TorchAdManager.getInstance().dispatch(
                        102013, item.getNotificationId(), item.getKey());
            }
        }
    }
}
