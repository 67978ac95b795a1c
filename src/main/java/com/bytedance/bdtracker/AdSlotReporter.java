package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdSlotInfo;

/**
 * Reports the ad whose APK finished downloading and passed its check; the tree names no report
 * address, so report() writes the ad to the SDK log, as AdReportEvent does.
 */
public final class AdSlotReporter {
    private static final AdSlotReporter INSTANCE = new AdSlotReporter();

    public static AdSlotReporter getInstance() {
        return INSTANCE;
    }

    public void report(AdSlotInfo slot) {
        if (slot != null) {
            AdLogger.info("downloaded ad " + slot.getAd().getAdId() + " of space " + slot.getAd().getSlotId());
        }
    }
}
