package com.bytedance.bdtracker;

/**
 * Hears that a loaded ad is to be shown, with the ad.
 */
public interface AdShowListener {
    void onAdLoaded(Object ad);
}
