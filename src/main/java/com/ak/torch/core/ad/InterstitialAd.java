package com.ak.torch.core.ad;

import com.bytedance.bdtracker.AdShowListener;

/**
 * A loaded interstitial: show() hands its ad to the loader's show listener.
 */
public class InterstitialAd {
    public AdItem adItem;
    private final AdShowListener showListener;

    public InterstitialAd(AdShowListener showListener) {
        this.showListener = showListener;
    }

    public void show() {
        showListener.onAdLoaded(adItem);
    }
}
