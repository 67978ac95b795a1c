package com.ak.torch.core.ad;

import com.bytedance.bdtracker.AdConfig;

/**
 * A loaded torch ad as a list hands it out (feed, interstitial, reward video, installed page):
 * its ad unit.
 */
public class AdItem {
    private final AdConfig adConfig;

    public AdItem(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public String getKey() {
        return adConfig.getKey();
    }

    public boolean isValid() {
        return adConfig.isValid();
    }
}
