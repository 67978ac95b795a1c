/*
 * Keeps one shared InterstitialManager that passes show, broadcast and release calls to its
 * current InterstitialAd. The one-argument show reuses the existing ad, but the container variant
 * always replaces it, so later onReceive and release calls reach the ad created last.
 */
package com.android.sdk.ad.dsp.core.interstitial;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.android.sdk.ad.dsp.core.common.dsp.ZZAdEntity;
import com.bytedance.bdtracker.pb;

/**
 * 插屏广告管理类
 */
public class InterstitialManager {
    /**
     * Volatile so that the double-checked lock in getInstance gives other threads a fully built
     * instance.
     */
    private static volatile InterstitialManager instance = null;

    private InterstitialAd interstitial = null;

    private InterstitialManager() {
    }

    public static InterstitialManager getInstance() {
        if (instance == null) {
            // Locks on pb.class; the inner null check stops two threads that both saw null from
            // each creating an instance.
            synchronized (pb.class) {
                if (instance == null) {
                    instance = new InterstitialManager();
                }
            }
        }
        return instance;
    }

    public void show(ZZAdEntity adEntity) {
        if (interstitial == null) {
            interstitial = new InterstitialAd();
        }
        interstitial.a(adEntity);
    }

    public void show(ZZAdEntity adEntity, RelativeLayout adContainer) {
        interstitial = new InterstitialAd(adContainer);
        interstitial.a(adEntity);
    }

    public void onReceive(BroadcastReceiver receiver, Intent intent) {
        // Does nothing if no show has run yet.
        if (interstitial != null) {
            interstitial.a(receiver, intent);
        }
    }

    public void release() {
        if (interstitial != null) {
            interstitial.c();
        }
    }
}
