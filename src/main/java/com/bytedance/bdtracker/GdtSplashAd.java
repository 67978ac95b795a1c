/*
 * Shows a splash ad through the GDT SplashAD class and forwards its outcome to an
 * AdManager2.AdListener. show() constructs a SplashAD on the container and keeps no reference to
 * it, so all later activity arrives through the anonymous listener. Dismissal, no-ad errors and
 * presentation are forwarded; clicks, ticks and exposure are only logged. destroy() clears the
 * container's children and drops the references, after which the callbacks notify nobody.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.ViewGroup;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GdtSplashAd {
    private String appId;
    private String posId;
    private ViewGroup container;
    private Activity activity;
    private AdManager2.AdListener listener;

    public GdtSplashAd(Activity activity, String appId, String posId, ViewGroup container, AdManager2.AdListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
        this.listener = listener;
    }

    public void show() {
        Logger.info("<开屏>调用展示广点通广告接口:{}, {}", appId, posId);
        new SplashAD(activity, container, appId, posId, new SplashADListener() {
            @Override
            public void onADDismissed() {
                Logger.info("<开屏>关闭广点通开屏广告.");
                if (listener != null) listener.onAdDismissed();
            }

            @Override
            public void onNoAD(AdError adError) {
                Logger.error("<开屏>无广点通开屏广告:{}, {}",
                        adError != null ? adError.getErrorCode() : "NULL",
                        adError != null ? adError.getErrorMsg() : "NULL");
                // A null AdError is reported as code -1 with the message "NULL".
                if (listener != null)
                    listener.onAdFailed(
                            adError != null ? adError.getErrorCode() : -1,
                            adError != null ? adError.getErrorMsg() : "NULL"
                    );
            }

            @Override
            public void onADPresent() {
                Logger.info("<开屏>展示广点通开屏广告.");
                // null is passed as the view because the ad is placed in the container handed to
                // SplashAD, not in a view built here.
                if (listener != null) listener.onAdReady(null);
            }

            @Override
            public void onADClicked() {
                Logger.info("<开屏>点击广点通开屏广告.");
            }

            @Override
            public void onADTick(long l) {
                // l is treated as milliseconds and rounded to whole seconds, so 2600 logs 3.
                Logger.info("<开屏>广点通开屏广告倒计时:{} 秒", Math.round(l / 1000f));
            }

            @Override
            public void onADExposure() {
                Logger.info("<开屏>曝光广点通开屏广告.");
            }
        });
    }

    /**
     * Children are removed before the container reference is dropped; appId keeps its value.
     */
    public void destroy() {
        Logger.error("<开屏>广点通广告被销毁了");
        activity = null;
        posId = null;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        listener = null;
    }
}
