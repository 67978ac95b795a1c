/*
 * Handles taps on the detail page's download button. It reads the app status once and reports the
 * click. For any status but 1, it reports a download click, plus an AdClickReporter event for
 * action type 0, and opens the ad's path. For status 1, it dispatches the cached ad to
 * TorchAdManager.
 */
package com.bytedance.bdtracker;

import android.view.View;

import com.ak.torch.base.model.AdSlotInfo;

final class DownloadClickListener implements View.OnClickListener {
    private AppDetailActivity activity;

    DownloadClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The status is read once, so the report and the branch below both see the same value.
        int status = this.activity.getAppStatus();
        AdSlotInfo adInfo = AdCache.get(this.activity.adKey);
        if (adInfo != null) {
            (new AdReportEvent(adInfo.getAdSpaceId(), 122, 0, 0)).setAppStatus(status).send();
        }

        // Status 1 means the app is already installed.
        if (status != 1) {
            adInfo = AdCache.get(this.activity.adKey);
            // The click report carries the button, both touch points and the cache type. The point
            // on AdClickReporter is set only when upPoint is non-null.
            if (adInfo != null) {
                (new AdReportEvent(adInfo.getAdSpaceId(), 21, 0, 0)).setClickPoints(this.activity.downloadButton, this.activity.downPoint, this.activity.upPoint).withCacheType(this.activity.cacheType).setActionType(adInfo.getAd().getActionType()).send();
                if (adInfo.getAd().getActionType() == 0) {
                    AdClickReporter reporter = new AdClickReporter(21, adInfo.getAd().getDataSource(), adInfo.getAd());
                    reporter.setValue(0);
                    if (this.activity.upPoint != null) {
                        reporter.setPoint(this.activity.upPoint.x, this.activity.upPoint.y);
                    }

                    reporter.send();
                }
            }

            AdActionHelper helper = new AdActionHelper();
            // openPath runs even when the ad is no longer in AdCache.
            helper.openPath(this.activity.adKey);
        } else {
            AdSlotInfo installedInfo = AdCache.get(this.activity.adKey);
            if (installedInfo != null) {
                TorchAdManager.getInstance().dispatch(8003, installedInfo);
            }
        }

    }
}
