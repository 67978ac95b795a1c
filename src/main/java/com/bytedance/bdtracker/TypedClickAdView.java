/*
 * Clickable ad view that keeps a caller-given ad type apart from the base view, which always
 * receives 0. It reports clicks only for ads without a custom action.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdSlotInfo;

public final class TypedClickAdView extends ClickableAdView {
    private final int adType;

    public TypedClickAdView(AdSlotInfo adSlotInfo, int i) {
        super(adSlotInfo, 0);
        this.adType = i;
    }

    @Override
    public final void reportClick(Activity activity, View view, int i, ClickConfig clickExtras, Point point, Point point2) {
        if (this.adInfo != null) {
            // Only an empty custom action leads to caching, reports and the click itself; any
            // other value makes the click do nothing.
            if (((ApiAdMaterial) this.adInfo.getAd()).getCustomAction().equals("")) {
                // Action types 0 and 1 cache the ad info on click; other types do not.
                switch (this.adInfo.getAd().getActionType()) {
                    case 0:
                    case 1:
                        AdCache.cache(this.adInfo);
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(this.adInfo.getAd().getCacheKey())) {
                    AdCache.markCacheHit(this.adInfo);
                }
                AdLogger.debug("" + this.adInfo.getAd().getSlotId() + "" + this.adInfo.getAd().getAdId());
                // The event carries code 21, the click type derived from i, the click source,
                // touch points, scene and report mode; video ads add their playback position.
                AdReportEvent reportEvent = new AdReportEvent(this.adInfo.getAdSpaceId(), 21, getClickType(i), this.clickSource).setClickPoints(view, point, point2).setScene(this.scene).setReportMode(this.adInfo.getAd().getReportMode());
                if (isVideoAd()) {
                    reportEvent.withPosition(this.currentPosition);
                }
                reportEvent.send();
                // Report mode 0 also sends a separate click report, with the up point's
                // coordinates when present.
                if (this.adInfo.getAd().getReportMode() == 0) {
                    AdClickReporter adClickReporter = new AdClickReporter(21, this.adMaterial, this.adInfo.getAd(), i);
                    adClickReporter.setValue(0);
                    if (point2 != null) {
                        adClickReporter.setPoint(point2.x, point2.y);
                    }
                    adClickReporter.send();
                }
                performClick(activity, i, clickExtras);
            }
        }
    }

    @Override
    public final String getAdType() {
        return String.valueOf(this.adType);
    }
}
