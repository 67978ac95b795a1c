package com.ak.torch.core.ad;

import com.bytedance.bdtracker.AdConfig;

/**
 * A loaded torch ad shown on its own (splash, banner): its ad unit.
 */
public class AdData {
    private final AdConfig adConfig;

    public AdData(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public boolean isValid() {
        return adConfig.isValid();
    }
}
