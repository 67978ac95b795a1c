/*
 * Initializes the ad SDK lazily on the first show call, then builds a loader for the requested ad
 * format and starts it loading into the given container. One shared instance holds the SDK's
 * TTAdManager and the current interstitial loaders, so closeAd can release them later. Each show
 * method calls initSdk before anything reads instance. A render type of 2 picks the self-rendered
 * loader; any other value picks the template loader.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.zzdm.ad.R;

/**
 * 穿山甲SDK管理类
 */

public class AdSdkManager {

    private TTAdManager adManager;
    private Context context;
    /**
     * Null until the first show call; getAdManager and closeAd both check for that case.
     */
    private static AdSdkManager instance;
    /**
     * Replaced on each template showInterstitial call, and released and cleared by closeAd(2).
     */
    private PangleInterstitialExpressAd templateInterstitialAd;
    private InterstitialAdController interstitialAd;

    /**
     * The SDK must be initialized before getAdManager is called, because the manager is read from
     * it. The permission request uses the stored context, which the show methods always pass as
     * the application context.
     */
    private AdSdkManager(Context context, String appId) {
        this.context = context;
        TTAdSdk.init(context, buildConfig(appId));
        //请求权限
        adManager = TTAdSdk.getAdManager();
        adManager.requestPermissionIfNecessary(this.context);
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each building an instance. Once created, the appId passed to later
     * calls is ignored.
     */
    private static void initSdk(Context context, String appId) {
        if (instance == null) {
            synchronized (AdSdkManager.class) {
                if (instance == null) {
                    instance = new AdSdkManager(context, appId);
                }
            }
        }
    }

    /**
     * Reads the app name through context, so the constructor must assign context before calling
     * this.
     */
    private TTAdConfig buildConfig(String appId) {
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(context.getResources().getString(R.string.app_name))
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(true) //开启调试模式
                .directDownloadNetworkType(4, 3, 5) //允许直接下载的网络状态集合
                .supportMultiProcess(false)  //是否支持多进程，true支持
                .build();
    }

    public static void showSplash(Activity activity, AdConfig3 config, ViewGroup container, AdManager2.AdListener listener) {
        Logger.info("<开屏>调用显示穿山甲(自渲染)广告信息接口:{}, {}", config.getAppId(), config.getAdSlotId());
        // Passes the application context, so the singleton keeps that rather than the activity.
        initSdk(activity.getApplicationContext(), config.getAppId());
        new PangleSplashAd(activity, config.getAdSlotId(), container, listener).loadAd();
    }

    public static void showInterstitial(Activity activity, AdConfig3 config, ViewGroup container, AdManager2.AdListener listener) {
        initSdk(activity.getApplicationContext(), config.getAppId());
        // For example, a render type of 2 builds an InterstitialAdController, while 0 or 1 builds
        // a PangleInterstitialExpressAd. Either one is stored on the instance so closeAd can reach
        // it.
        if (config.getRenderType() == 2) {
            Logger.info("<插屏>调用显示穿山甲(自渲染)广告信息接口:{}, {}", config.getAppId(), config.getAdSlotId());
            instance.interstitialAd = new InterstitialAdController(activity, config.getAdSlotId(), container, listener);
            instance.interstitialAd.loadAd();
        } else {
            Logger.info("<插屏>调用显示穿山甲(模版)广告信息接口:{}, {}", config.getAppId(), config.getAdSlotId());
            instance.templateInterstitialAd = new PangleInterstitialExpressAd(activity, config.getAdSlotId(), container, listener);
            instance.templateInterstitialAd.loadAd();
        }
    }

    public static void showBanner(Activity activity, AdConfig3 config, ViewGroup container, AdManager2.AdListener listener) {
        initSdk(activity.getApplicationContext(), config.getAppId());
        if (config.getRenderType() == 2) {
            Logger.info("<横幅>调用显示穿山甲(自渲染)广告信息接口:{}, {}", config.getAppId(), config.getAdSlotId());
            new NativeBannerAdLoader(activity, config.getAdSlotId(), container, listener).loadNativeAd();
        } else {
            Logger.info("<横幅>调用显示穿山甲(模版)广告信息接口:{}, {}", config.getAppId(), config.getAdSlotId());
            new ExpressBannerAdLoader(activity, config.getAdSlotId(), container, listener).loadExpressAd();
        }
    }

    public static void showInfoFlow(Activity activity, AdConfig3 config, ViewGroup container, AdManager2.AdListener listener) {
        initSdk(activity.getApplicationContext(), config.getAppId());
        if (config.getRenderType() == 2) {
            Logger.info("<信息流>调用显示穿山甲(自渲染)广告信息接口:{}, {}", config.getAppId(), config.getAdSlotId());
            new PangleFeedAd(activity, config.getAdSlotId(), container, listener).loadAd();
        } else {
            Logger.info("<信息流>调用显示穿山甲(模版)广告信息接口:{}, {}", config.getAppId(), config.getAdSlotId());
            new PangleNativeExpressAd(activity, config.getAdSlotId(), container, listener).loadAd();
        }
    }

    /**
     * Reward video takes no container; results go only through the callback.
     */
    public static void showVideo(Activity activity, AdConfig3 config, AdManager2.RewardVideoCallback callback) {
        Logger.info("<视频>调用显示穿山甲(自渲染)广告信息接口:{}, {}", config.getAppId(), config.getAdSlotId());
        initSdk(activity.getApplicationContext(), config.getAppId());
        new PangleRewardVideoAd(activity, config.getAdSlotId(), callback).loadAd();
    }

    /**
     * 获取SDKTTAdManager对象
     *
     * @param context 上下文
     * @return TTAdManager
     */
    public static TTAdManager getAdManager(Context context) {
        // Logs the SDK version, or "NULL" if no show method has run yet.
        Logger.error("<广告>穿山甲SDK版本:{}", instance != null && instance.adManager != null ? instance.adManager.getSDKVersion() : "NULL");
        return instance != null ? instance.adManager : null;
    }

    /**
     * Only type 2 does anything beyond logging. If nothing was ever initialized, it returns before
     * touching instance.
     */
    public static void closeAd(int type) {
        Logger.info("<广告>关闭穿上甲广告:{}", type);
        if (instance == null) {
            return;
        }
        if (type == 2) {
            if (instance.interstitialAd != null) {
                instance.interstitialAd.release();
                // Clearing the reference after release means a repeated closeAd(2) skips this
                // loader instead of releasing it twice.
                instance.interstitialAd = null;
            }
            if (instance.templateInterstitialAd != null) {
                instance.templateInterstitialAd.release();
                instance.templateInterstitialAd = null;
            }
        }
    }
}
