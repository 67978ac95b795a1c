/*
 * Supplies the current download items used when restoring notifications.
 */
package com.bytedance.bdtracker;

import java.util.List;

import com.ak.torch.base.model.DownloadItem;

public interface DownloadTaskProvider {
    List<DownloadItem> getItems();
}
