/*
 * Offers three static entry points, for splash, banner and info-flow ads. Each one makes sure
 * AdApi.init has run, then builds a fresh controller for its format and starts it. The controller
 * is not stored anywhere, so results reach the caller only through the listener. The singleton's
 * only role is to record that initialization happened, and the app id from the first call is the
 * one passed to init.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

public class Sdk360Adapter {

    private static Sdk360Adapter instance = null;
    private Context context;

    private Sdk360Adapter(Context context, String appId) {
        this.context = context;
        // Logger.ENABLED is passed for both trailing init flags, tying them to this app's logging
        // switch.
        AdApi.init(context, appId, Logger.ENABLED, Logger.ENABLED);
    }

    /**
     * Only the first caller's context and appId reach init. Later calls with a different appId do
     * not initialize again.
     */
    private static void ensureInitialized(Context context, String appId) {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null)
                    instance = new Sdk360Adapter(context, appId);
            }
        }
    }

    /**
     * The slot id from config selects the ad space. Any number of splash controllers can be
     * created, one per call.
     */
    public static void showSplash(Activity activity,
                                    AdConfig3 config,
                                    ViewGroup container,
                                    final AdManager2.AdListener listener) {
        Logger.info("<开屏>调用显示360广告信息接口:{}, {}", config.getAppId(), config.getAdSlotId());
        ensureInitialized(activity.getApplicationContext(), config.getAppId());
        SplashAdController splashAdController =
                new SplashAdController(activity, config.getAppId(), config.getAdSlotId(), container, listener);
        splashAdController.loadAd();
    }

    public static void showBanner(Activity activity,
                                    AdConfig3 config,
                                    ViewGroup container,
                                    final AdManager2.AdListener listener) {
        Logger.info("<横幅>调用显示360广告信息接口:{}, {}", config.getAppId(), config.getAdSlotId());
        ensureInitialized(activity.getApplicationContext(), config.getAppId());
        Ad360BannerView ad360View = new Ad360BannerView(activity, config.getAppId(), config.getAdSlotId(), container, listener);
        ad360View.show();
    }

    public static void showInfoFlow(Activity activity,
                                  AdConfig3 config,
                                  ViewGroup container,
                                  final AdManager2.AdListener listener) {
        // Initialization runs before any controller is built here, as in the other two entry
        // points.
        ensureInitialized(activity.getApplicationContext(), config.getAppId());
        Logger.info("<信息流>调用显示360广告信息接口:{}, {}", config.getAppId(), config.getAdSlotId());
        Ad360NativeView ad360View = new Ad360NativeView(activity, config.getAppId(), config.getAdSlotId(), container, listener);
        ad360View.load();
    }

}
