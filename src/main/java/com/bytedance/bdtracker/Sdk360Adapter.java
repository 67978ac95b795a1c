package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Static entry point for 360 ads.
 * TEMP (dropped when the torch SDK joins): AdApi, SplashAdController, Ad360BannerView and
 * Ad360NativeView are not in the build yet, so each show answers the listener's failure path.
 * The methods are named and typed as AdManager2 calls them.
 */
public class Sdk360Adapter {

    public static void showSplash(Activity activity,
                                  AdConfig3 config,
                                  ViewGroup container,
                                  final AdManager2.AdListener listener) {
        Logger.info("<开屏>调用显示360广告信息接口:{}, {}", config.getAppId(), config.getAdSlotId());
        fail(listener);
    }

    public static void showBanner(Activity activity,
                                  AdConfig3 config,
                                  ViewGroup container,
                                  final AdManager2.AdListener listener) {
        Logger.info("<横幅>调用显示360广告信息接口:{}, {}", config.getAppId(), config.getAdSlotId());
        fail(listener);
    }

    public static void showInfoFlow(Activity activity,
                                    AdConfig3 config,
                                    ViewGroup container,
                                    final AdManager2.AdListener listener) {
        Logger.info("<信息流>调用显示360广告信息接口:{}, {}", config.getAppId(), config.getAdSlotId());
        fail(listener);
    }

    private static void fail(AdManager2.AdListener listener) {
        if (listener != null) {
            listener.onAdFailed(-1, "360 SDK not in the build");
        }
    }

}
