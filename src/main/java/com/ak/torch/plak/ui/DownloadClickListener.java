/*
 * Opens the package's app when the page's open button is clicked, using the page's key to look up
 * the cached ad slot.
 */
package com.ak.torch.plak.ui;

import android.view.View;

import com.ak.torch.base.model.AdSlotInfo;
import com.bytedance.bdtracker.AdActionHelper;
import com.bytedance.bdtracker.AdCache;
import com.bytedance.bdtracker.LeaveAppManager;

final class DownloadClickListener implements View.OnClickListener {
    private InstalledPage page;

    DownloadClickListener(InstalledPage page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        AdSlotInfo info = AdCache.get(page.pkgKey);
        // The click is reported and the leave-app notice is sent only when a slot is cached and
        // openApp returns true.
        if (info != null && AdActionHelper.openApp(info, info.getAd().getApp().packageName)) {
            AdActionHelper.handleClick(info);
            LeaveAppManager.getInstance().notifyLeaveApp();
        }
    }
}
