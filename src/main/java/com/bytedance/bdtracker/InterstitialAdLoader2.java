/*
 * Loads one unified interstitial ad from the com.qq.e SDK and shows it over the activity as soon
 * as it arrives. loadAd creates the UnifiedInterstitialAD with a listener that forwards ready,
 * click, close and failure events to the AdManager2.AdListener. The no-ad and close events both
 * end in release, which closes and destroys the ad and drops every held reference. Unlike
 * ExpressAdLoader, release runs directly on whichever thread calls it.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通插屏广告
 */
public class InterstitialAdLoader2 {

    private Activity activity;
    private String appId;
    private String posId;
    private ViewGroup container;
    private AdManager2.AdListener listener;
    private UnifiedInterstitialAD interstitialAd;

    public InterstitialAdLoader2(Activity activity, String appId, String posId, ViewGroup container, AdManager2.AdListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
        this.listener = listener;
    }

    public void loadAd() {
        Logger.info("<插屏>准备加载广点通广告:{}, {}", appId, posId);
        // Unlike the template loader, this one uses the posId given to the constructor.
        interstitialAd = new UnifiedInterstitialAD(activity, appId, posId, new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                Logger.info("<插屏>加载广点通广告成功:{}", activity);
                // A null activity means release has already run. In that case the ad is released
                // instead of shown.
                if (activity == null) {
                    release();
                    return;
                }
                interstitialAd.show(activity);
                if (listener != null) {
                    // The interstitial has no view of its own here, so a new empty TextView is
                    // handed to onAdReady.
                    listener.onAdReady(new TextView(activity));
                }
            }
            @Override
            public void onNoAD(AdError adError) {
                // A null adError is logged and reported as code -1 with the message "NULL".
                Logger.error("<插屏>加载广点通广告失败:{}, {}", adError != null ? adError.getErrorCode() : "NULL", adError != null ? adError.getErrorMsg() : "NULL");
                if (listener != null) {
                    listener.onAdFailed(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : "NULL");
                }
                release();
            }
            @Override
            public void onADOpened() {
                Logger.info("<插屏>广点通广告展开.");
            }
            @Override
            public void onADExposure() {
                Logger.info("<插屏>广点通广告曝光.");
            }
            @Override
            public void onADClicked() {
                Logger.info("<插屏>广点通广告点击.");
                if (listener != null) {
                    listener.onClick(new TextView(activity));
                }
                if (interstitialAd != null) {
                    // The ad is closed right after the click is reported.
                    interstitialAd.close();
                }
            }
            @Override
            public void onADLeftApplication() {
                Logger.info("<插屏>广点通广告点击离开应用.");
            }
            @Override
            public void onADClosed() {
                Logger.info("<插屏>广点通广告关闭.");
                if (listener != null) {
                    listener.onAdDismissed();
                }
                // Closing the ad is the normal end of its life, so all references are dropped
                // here.
                release();
            }
        });
        interstitialAd.loadAD();
    }

    /**
     * A second call finds interstitialAd null and skips the close and destroy calls on the SDK.
     */
    private void release() {
        if (interstitialAd != null) {
            Logger.info("<插屏>注销广点通广告");
            interstitialAd.close();
            interstitialAd.destroy();
            interstitialAd = null;
        }
        activity = null;
        posId = null;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        listener = null;
    }
}
