package com.ak.torch.core.ad;

import com.bytedance.bdtracker.AdConfig;

/**
 * A loaded torch ad as a list hands it out (feed, interstitial, reward video, installed page).
 */
public class AdItem extends AdData {

    public AdItem(AdConfig adConfig) {
        super(adConfig);
    }

    public String getKey() {
        return getAdConfig().getKey();
    }
}
