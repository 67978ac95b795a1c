package com.ak.torch.base.model;

/**
 * One item DownloadNotificationRestorer hands on through dispatch(102013): its number and key.
 */
public interface DownloadItem {
    int getNotificationId();

    String getKey();
}
