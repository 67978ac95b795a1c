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
    public final void onClick(Activity activity, View view, int i, ClickConfig clickExtras, Point point, Point point2) {
        if (this.adInfo != null) {
            if (((AdContentInfo) this.adInfo.getContent()).getCustomAction().equals("")) {
                switch (this.adInfo.getContent().getActionType()) {
                    case 0:
                    case 1:
                        AdCache.cache(this.adInfo);
                        break;
                    default:
                        break;
                }
                if (!TextUtils.isEmpty(this.adInfo.getContent().getExtraUrl())) {
                    AdCache.cacheExtra(this.adInfo);
                }
                AdLogger.debug("" + this.adInfo.getSlot().getLabel() + "" + this.adInfo.getSlot().getSubLabel());
                AdReportEvent reportEvent = new AdReportEvent(this.adInfo.getCreative(), 21, getActionCode(i), this.slotIndex).setTouch(view, point, point2).setSource(this.clickSource).setMode(this.adInfo.getSlot().getDisplayMode());
                if (isValid()) {
                    reportEvent.setPosition(this.currentPosition);
                }
                reportEvent.send();
                if (this.adInfo.getSlot().getDisplayMode() == 0) {
                    AdClickReporter adClickReporter = new AdClickReporter(21, this.adMaterial, this.adInfo.getAd(), i);
                    adClickReporter.setValue(0);
                    if (point2 != null) {
                        adClickReporter.setPoint(point2.x, point2.y);
                    }
                    adClickReporter.send();
                }
                handleClick(activity, i, clickExtras);
            }
        }
    }

    @Override
    public final int getAdType() {
        return this.adType;
    }
}
