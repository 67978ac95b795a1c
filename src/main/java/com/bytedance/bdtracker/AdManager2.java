/*
 * Picks which ad SDK serves each ad slot and hands the request to that SDK's loader. Every show
 * method follows the same path. It fails fast when the network is down, then reads the SDK id that
 * PropertiesStore holds for its slot. It asks AdConfigManager for the next id and a matching
 * config, and stores the chosen config's id back under the slot key. Finally it dispatches on that
 * id, matching it case-insensitively against the AdConfig2 constants. Each slot (splash,
 * interstitial, banner, native, reward video) keeps its own stored id, and init prepares
 * DspAdManager2 and calls AdConfigManager.fetchAdConfig, though no show method checks that init
 * has run.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 接入方从此类获取和展示广告, 根据配置分发到不同厂商的SDK
 */
public class AdManager2 {

    /**
     * 广告的默认对齐方式
     */
    public static final int DEFAULT_GRAVITY = Gravity.CENTER;

    /**
     * Created lazily by ensureInstance; none of the static methods in this class read it.
     */
    private static AdManager2 instance;

    /**
     * Private so that ensureInstance is the only place an instance is created.
     */
    private AdManager2() {

    }

    private static void ensureInstance() {
        // Double-checked: the unlocked test skips the lock once the instance exists, and the
        // re-test under the lock stops a thread that waited on it from creating a second instance.
        if (instance == null) {
            synchronized (AdManager2.class) {
                if (instance == null) {
                    instance = new AdManager2();
                }
            }
        }
    }

    /**
     * 设置当前应用的屏幕方向
     */
    public static void setOrientation(int orientation) {
        // The same orientation value goes to AdSdkManager.closeAd and to SdkAdapter0001; no other
        // SDK class is told about it here.
        AdSdkManager.closeAd(orientation);
        SdkAdapter0001.setOrientation(orientation);
    }

    /**
     * 初始化广告操作
     */
    public static void init(Context context) {
        // ensureInstance is reached only through init, so the instance does not exist until init
        // has been called once.
        ensureInstance();
        DspAdManager2.init(context);
        AdConfigManager.fetchAdConfig(context);
        // Only the native slot's remembered id is cleared, so the first showNative after init
        // passes an empty previous id to getNextSdkId; the splash, interstitial, banner and
        // reward-video slots keep whatever PropertiesStore already holds.
        PropertiesStore.putString(context, AdConfig2.NATIVE_KEY, "");
    }

    /**
     * 显示第三方SDK开屏广告
     */
    public static void showSplash(final Activity activity, ViewGroup container, AdListener adListener) {

        // Every failure path reports code -1, so the message text ("no network", "no config", or
        // "unsupported  sdkId" with two spaces) is the only way a listener can tell the causes
        // apart.
        if (!DeviceInfoUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Logger.error("<开屏>展示广告失败, 网络不可用.");
            if (adListener != null) {
                adListener.onAdFailed(-1, "no network");
            }
            return;
        }

        // Reads the id that the previous successful config lookup for this slot stored under
        // SPLASH_KEY.
        String prevSdkId = PropertiesStore.getString(activity.getApplicationContext(), AdConfig2.SPLASH_KEY);

        //根据prevSdkId获取当前要展示的SDKId
        String nextSdkId = AdConfigManager.getNextSdkId(prevSdkId, AdConfig2.TYPE_SPLASH);

        Logger.info("<开屏>根据上次展示的SDKId:{} 获取到当前要展示的SDKId:{}", prevSdkId, nextSdkId);

        // The splash slot passes no channel; the id saved and dispatched on below is the config's
        // own getSdkId, not nextSdkId.
        AdConfig3 ad = AdConfigManager.chooseAdConfig(activity.getApplicationContext(), nextSdkId, AdConfig2.TYPE_SPLASH, null);

        // With no config the stored id is left as it was, so the next call starts from the same
        // previous id; with a config, the id is saved before dispatch, so the rotation advances
        // even if the chosen SDK then fails to show anything.
        if (ad == null) {
            Logger.info("<开屏>根据SDKId:{} 获取广告位配置信息为空.", nextSdkId);
            if (adListener != null) {
                adListener.onAdFailed(-1, "no config");
            }
            return;
        } else {
            //将对应广告位上次展示的SDKId存放到属性属性里面
            PropertiesStore.putString(activity.getApplicationContext(), AdConfig2.SPLASH_KEY, ad.getSdkId());
        }


        //根据SDKId分发到对应的广告平台
        if (AdConfig2.SDK_ID_3.equalsIgnoreCase(ad.getSdkId())) {
            // Matching uses equalsIgnoreCase, so an id differing from a constant only in letter
            // case still picks that branch.
            AdSdkManager.showSplash(activity, ad, container, adListener);
        } else if (AdConfig2.SDK_ID_1.equalsIgnoreCase(ad.getSdkId())) {
            SdkAdapter0001.showSplash(activity, ad, container, adListener);
        } else if (AdConfig2.SDK_ID_2.equalsIgnoreCase(ad.getSdkId())) {
            BaiduAdLoader.showSplash(activity, ad, container, adListener);
        } else if (AdConfig2.SDK_ID_5.equalsIgnoreCase(ad.getSdkId())) {
            // Unlike the other branches, DspAdManager2 receives no config object, only the
            // activity, container and listener.
            DspAdManager2.showSplashAd(activity, container, adListener);
        } else if (AdConfig2.SDK_ID_4.equalsIgnoreCase(ad.getSdkId())) {
            Sdk360Adapter.showSplash(activity, ad, container, adListener);
        } else {
            // Reached when the config's id matches none of the five constants, which includes a
            // null id because equalsIgnoreCase(null) is false.
            Logger.error("<开屏>展示广告失败, 不支持的SDKId:{}", ad.getSdkId());
            if (adListener != null) {
                adListener.onAdFailed(-1, "unsupported  sdkId");
            }
        }
    }

    /**
     * 显示第三方SDK插屏广告
     */
    public static void showInterstitial(Activity activity, ViewGroup container, AdListener adListener) {

        // Same network, rotation and storage steps as showSplash, keyed by INTERSTITIAL_KEY and
        // TYPE_INTERSTITIAL.
        if (!DeviceInfoUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Logger.error("<插屏>展示广告失败, 网络不可用.");
            if (adListener != null) {
                adListener.onAdFailed(-1, "no network");
            }
            return;
        }

        String prevSdkId = PropertiesStore.getString(activity.getApplicationContext(), AdConfig2.INTERSTITIAL_KEY);

        //根据prevSdkId获取当前要展示的SDKId
        String nextSdkId = AdConfigManager.getNextSdkId(prevSdkId, AdConfig2.TYPE_INTERSTITIAL);

        Logger.info("<插屏>根据上次展示的SDKId:{} 获取到当前要展示的SDKId:{}", prevSdkId, nextSdkId);

        AdConfig3 ad = AdConfigManager.chooseAdConfig(activity.getApplicationContext(), nextSdkId, AdConfig2.TYPE_INTERSTITIAL, null);

        if (ad == null) {
            Logger.info("<插屏>根据SDKId:{} 获取广告位配置信息为空.", nextSdkId);
            if (adListener != null) {
                adListener.onAdFailed(-1, "no config");
            }
            return;
        } else {
            //将对应广告位上次展示的SDKId存放到属性属性里面
            PropertiesStore.putString(activity.getApplicationContext(), AdConfig2.INTERSTITIAL_KEY, ad.getSdkId());
        }


        //根据SDKId分发到对应的广告平台
        if (AdConfig2.SDK_ID_3.equalsIgnoreCase(ad.getSdkId())) {
            // Only SDK_ID_3, SDK_ID_1 and SDK_ID_5 reach a loader for interstitials.
            AdSdkManager.showInterstitial(activity, ad, container, adListener);
        } else if (AdConfig2.SDK_ID_1.equalsIgnoreCase(ad.getSdkId())) {
            SdkAdapter0001.showInterstitial(activity, ad, container, adListener);
        } else if (AdConfig2.SDK_ID_2.equalsIgnoreCase(ad.getSdkId())) {
            // This branch logs and reports failure to the listener, like the 360 branch below.
            Logger.error("<插屏>不支持百度SDK广告:{}", ad.getSdkId());
            // The slot's stored id has already been set to this unsupported id, so the following
            // call rotates on from it.
            if (adListener != null) {
                adListener.onAdFailed(-1, "unsupported  sdkId");
            }
        } else if (AdConfig2.SDK_ID_5.equalsIgnoreCase(ad.getSdkId())) {
            DspAdManager2.showInterstitialAd(activity, container, adListener);
        } else if (AdConfig2.SDK_ID_4.equalsIgnoreCase(ad.getSdkId())) {
            Logger.error("<插屏>不支持360SDK广告:{}", ad.getSdkId());
            if (adListener != null) {
                adListener.onAdFailed(-1, "unsupported  sdkId");
            }
        } else {
            Logger.error("<插屏>展示广告失败, 不支持的SDKId:{}", ad.getSdkId());
            if (adListener != null) {
                adListener.onAdFailed(-1, "unsupported  sdkId");
            }
        }
    }

    /**
     * 显示第三方SDK横幅广告
     */
    public static void showBanner(Activity activity, ViewGroup container, AdListener adListener) {
        // Same network, rotation and storage steps as showSplash, keyed by BANNER_KEY and
        // TYPE_BANNER.
        if (!DeviceInfoUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Logger.error("<横幅>展示广告失败, 网络不可用.");
            if (adListener != null) {
                adListener.onAdFailed(-1, "no network");
            }
            return;
        }

        String prevSdkId = PropertiesStore.getString(activity.getApplicationContext(), AdConfig2.BANNER_KEY);

        //根据prevSdkId获取当前要展示的SDKId
        String nextSdkId = AdConfigManager.getNextSdkId(prevSdkId, AdConfig2.TYPE_BANNER);

        Logger.info("<横幅>根据上次展示的SDKId:{} 获取到当前要展示的SDKId:{}", prevSdkId, nextSdkId);

        AdConfig3 ad = AdConfigManager.chooseAdConfig(activity.getApplicationContext(), nextSdkId, AdConfig2.TYPE_BANNER, null);

        if (ad == null) {
            Logger.info("<横幅>根据SDKId:{} 获取广告位配置信息为空.", nextSdkId);
            if (adListener != null) {
                adListener.onAdFailed(-1, "no config");
            }
            return;
        } else {
            //将对应广告位上次展示的SDKId存放到属性属性里面
            PropertiesStore.putString(activity.getApplicationContext(), AdConfig2.BANNER_KEY, ad.getSdkId());
        }


        //根据SDKId分发到对应的广告平台
        if (AdConfig2.SDK_ID_3.equalsIgnoreCase(ad.getSdkId())) {
            // Four ids reach a loader here; the SDK_ID_2 branch below is empty, so in that case
            // this method makes no listener callback at all.
            AdSdkManager.showBanner(activity, ad, container, adListener);
        } else if (AdConfig2.SDK_ID_1.equalsIgnoreCase(ad.getSdkId())) {
            SdkAdapter0001.showBanner(activity, ad, container, adListener);
        } else if (AdConfig2.SDK_ID_2.equalsIgnoreCase(ad.getSdkId())) {
            // 百度横幅广告不在此处展示
        } else if (AdConfig2.SDK_ID_5.equalsIgnoreCase(ad.getSdkId())) {
            DspAdManager2.showBannerAd(activity, container, adListener);
        } else if (AdConfig2.SDK_ID_4.equalsIgnoreCase(ad.getSdkId())) {
            Sdk360Adapter.showBanner(activity, ad, container, adListener);
        } else {
            Logger.error("<横幅>展示广告失败, 不支持的SDKId:{}", ad.getSdkId());
            if (adListener != null) {
                adListener.onAdFailed(-1, "unsupported  sdkId");
            }
        }
    }

    /**
     * 将对应广告位广告信息展示出来
     */
    public static void showNative(Activity activity, final ViewGroup container, AdListener adListener, String channel) {
        // Same steps as the other slots, keyed by NATIVE_KEY, which init resets to an empty
        // string.
        if (!DeviceInfoUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Logger.error("<信息流>展示广告失败, 网络不可用.");
            if (adListener != null) {
                adListener.onAdFailed(-1, "no network");
            }
            return;
        }

        String prevSdkId = PropertiesStore.getString(activity.getApplicationContext(), AdConfig2.NATIVE_KEY);

        //根据prevSdkId获取当前要展示的SDKId
        String nextSdkId = AdConfigManager.getNextSdkId(prevSdkId, AdConfig2.TYPE_NATIVE);

        Logger.info("<信息流>根据上次展示的SDKId:{} 获取到当前要展示的SDKId:{}", prevSdkId, nextSdkId);

        // Only showNative and showRewardVideo pass the caller's channel to chooseAdConfig.
        AdConfig3 ad = AdConfigManager.chooseAdConfig(activity.getApplicationContext(), nextSdkId, AdConfig2.TYPE_NATIVE, channel);

        if (ad == null) {
            Logger.info("<信息流>根据SDKId:{} 获取广告位配置信息为空.", nextSdkId);
            if (adListener != null) {
                adListener.onAdFailed(-1, "no config");
            }
            return;
        } else {
            //将对应广告位上次展示的SDKId存放到属性属性里面
            PropertiesStore.putString(activity.getApplicationContext(), AdConfig2.NATIVE_KEY, ad.getSdkId());
        }


        //根据SDKId分发到对应的广告平台
        if (AdConfig2.SDK_ID_3.equalsIgnoreCase(ad.getSdkId())) {
            AdSdkManager.showInfoFlow(activity, ad, container, adListener);
        } else if (AdConfig2.SDK_ID_1.equalsIgnoreCase(ad.getSdkId())) {
            SdkAdapter0001.showInfoFlow(activity, ad, container, adListener);
        } else if (AdConfig2.SDK_ID_2.equalsIgnoreCase(ad.getSdkId())) {
            // This loader gets the application context rather than the activity, and its load
            // method is called instead of a show method.
            BaiduAdLoader.loadNativeAd(activity.getApplicationContext(), ad, container, adListener);
        } else if (AdConfig2.SDK_ID_5.equalsIgnoreCase(ad.getSdkId())) {
            DspAdManager2.showInfoFlowAd(activity, container, adListener);
        } else if (AdConfig2.SDK_ID_4.equalsIgnoreCase(ad.getSdkId())) {
            Sdk360Adapter.showInfoFlow(activity, ad, container, adListener);
        } else {
            Logger.error("<信息流>展示广告失败, 不支持的SDKId:{}", ad.getSdkId());
            if (adListener != null) {
                adListener.onAdFailed(-1, "unsupported  sdkId");
            }
        }
    }

    /**
     * 显示第三方SDK视频广告
     */
    public static void showRewardVideo(Activity activity, String channel, RewardVideoCallback callback) {

        // Failures go to RewardVideoCallback.onAdFailed, which takes no arguments, so the caller
        // cannot tell no network, no config and an unsupported id apart.
        if (!DeviceInfoUtils.isNetworkAvailable(activity.getApplicationContext())) {
            Logger.error("<视频>展示广告失败, 网络不可用.");
            if (callback != null) {
                callback.onAdFailed();
            }
            return;
        }

        String prevSdkId = PropertiesStore.getString(activity.getApplicationContext(), AdConfig2.REWARD_VIDEO_KEY);

        //根据prevSdkId获取当前要展示的SDKId
        String nextSdkId = AdConfigManager.getNextSdkId(prevSdkId, AdConfig2.TYPE_REWARD_VIDEO);

        Logger.info("<视频>根据上次展示的SDKId:{} 获取到当前要展示的SDKId:{}", prevSdkId, nextSdkId);

        // No container is taken for reward video; only the activity, the config and the callback
        // reach the loader.
        AdConfig3 ad = AdConfigManager.chooseAdConfig(activity.getApplicationContext(), nextSdkId, AdConfig2.TYPE_REWARD_VIDEO, channel);

        if (ad == null) {
            Logger.error("<视频>根据SDKId:{}, 获取广告位配置信息为空.", nextSdkId);
            if (callback != null) {
                callback.onAdFailed();
            }
            return;
        } else {
            //将对应广告位上次展示的SDKId存放到属性属性里面
            PropertiesStore.putString(activity.getApplicationContext(), AdConfig2.REWARD_VIDEO_KEY, ad.getSdkId());
        }


        //根据SDKId分发到对应的广告平台
        if (AdConfig2.SDK_ID_3.equalsIgnoreCase(ad.getSdkId())) {
            // Only SDK_ID_3 and SDK_ID_1 can play reward video; the other three known ids fail
            // after their id has already been stored for the slot.
            AdSdkManager.showVideo(activity, ad, callback);
        } else if (AdConfig2.SDK_ID_1.equalsIgnoreCase(ad.getSdkId())) {
            SdkAdapter0001.showVideo(activity, ad, callback);
        } else if (AdConfig2.SDK_ID_2.equalsIgnoreCase(ad.getSdkId())) {
            Logger.error("<视频>不支持百度SDK广告:{}", ad.getSdkId());
            if (callback != null) {
                callback.onAdFailed();
            }
        } else if (AdConfig2.SDK_ID_5.equalsIgnoreCase(ad.getSdkId())) {
            Logger.error("<视频>不支持DSP广告:{}", ad.getSdkId());
            if (callback != null) {
                callback.onAdFailed();
            }
        } else if (AdConfig2.SDK_ID_4.equalsIgnoreCase(ad.getSdkId())) {
            Logger.error("<视频>不支持360SDK广告:{}", ad.getSdkId());
            if (callback != null) {
                callback.onAdFailed();
            }
        } else {
            Logger.error("<视频>展示广告失败, 不支持的SDKId:{}", ad.getSdkId());
            if (callback != null) {
                callback.onAdFailed();
            }
        }
    }

    /**
     * 广告展示回调
     */
    public interface AdListener {
        /**
         * Within this class only onAdFailed is called on this listener; the listener itself is
         * handed on to the SDK loaders.
         */
        void onAdLoaded(String message);

        void onAdReady(View view);

        void onAdDismissed();

        void onClick(View view);

        void onAdError(int code, String message);

        /**
         * 广告展示失败
         */
        void onAdFailed(int code, String message);
    }

    /**
     * 视频广告回调
     */
    public interface RewardVideoCallback {
        /**
         * Here only onAdFailed is invoked; the callback is passed on to AdSdkManager.showVideo and
         * SdkAdapter0001.showVideo.
         */
        void onAdShow();

        void onAdFailed();

        void onAdComplete();

        void onAdClose();
    }
}
