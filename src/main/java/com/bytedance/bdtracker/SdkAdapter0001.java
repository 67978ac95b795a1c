/*
 * Builds a loader for each ad slot kind from the config's app id and slot id and starts it at
 * once, keeping no state between calls. The splash loader is started with show(). The
 * interstitial, feed and reward-video loaders are started with loadAd(). Reward video takes a
 * callback instead of a container and listener.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.ViewGroup;

/** GDT (广点通) ads (SDK_0001): hands each slot type to its GDT loader. */
public class SdkAdapter0001 {

    /** GDT's loaders here take no orientation. */
    public static void setOrientation(int orientation) {
    }

    public static void showSplash(Activity activity, AdConfig3 config, ViewGroup container, AdManager2.AdListener listener) {
        new GdtSplashAd(activity, config.getAppId(), config.getAdSlotId(), container, listener).show();
    }

    public static void showInterstitial(Activity activity, AdConfig3 config, ViewGroup container, AdManager2.AdListener listener) {
        new InterstitialAdLoader2(activity, config.getAppId(), config.getAdSlotId(), container, listener).loadAd();
    }

    public static void showBanner(Activity activity, AdConfig3 config, ViewGroup container, AdManager2.AdListener listener) {
        // A banner shares the feed path, so a banner config with render type 2 gets the
        // self-rendered view and any other value gets the template one.
        showInfoFlow(activity, config, container, listener);
    }

    /** Render type 2 is self-rendered, any other the template feed ad, as for Pangle. */
    public static void showInfoFlow(Activity activity, AdConfig3 config, ViewGroup container, AdManager2.AdListener listener) {
        if (config.getRenderType() == 2) {
            new NativeAdRenderer(activity, config.getAppId(), config.getAdSlotId(), container, listener).loadAd();
        } else {
            new ExpressAdLoader(activity, config.getAppId(), config.getAdSlotId(), container, listener).loadAd();
        }
    }

    public static void showVideo(Activity activity, AdConfig3 config, AdManager2.RewardVideoCallback callback) {
        new RewardVideoLoader(activity, config.getAppId(), config.getAdSlotId(), callback).loadAd();
    }
}
