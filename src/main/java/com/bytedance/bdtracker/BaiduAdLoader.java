/*
 * Starts the Baidu SDK on demand and hands splash and native-banner requests to BaiduSplashAd and
 * BaiduNativeBanner. Each show call first runs initSdk with the config's app id, so the app sid is
 * set again on every request, while the singleton is created only once.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.baidu.mobads.AdView;

/**
 * 百度广告管理器，用于加载和展示百度相关广告
 */
public class BaiduAdLoader {

    private static BaiduAdLoader instance = null;

    private BaiduAdLoader() {
        com.baidu.mobads.m.b(50);
    }

    /**
     * 初始化百度广告SDK
     */
    public static void initSdk(Context context, String appId) {
        // With a null context or an empty app id, nothing is set or created, yet the show methods
        // still build and start their ad.
        if (context == null || TextUtils.isEmpty(appId)) {
            return;
        }
        AdView.setAppSid(context, appId);
        if (instance == null) {
            synchronized (BaiduAdLoader.class) {
                if (null == instance) {
                    instance = new BaiduAdLoader();
                }
            }
        }
    }

    /**
     * 将对应广告位广告信息展示出来
     * <p>
     * 根据adConfig加载广告,展示到给定容器,再通过adListener告知业务层广告展示的结果
     */
    public static void showSplash(Activity context, AdConfig3 adConfig, ViewGroup viewGroup, AdManager2.AdListener adListener) {
        Logger.info("<开屏>调用显示百度广告信息接口:{}, {}", adConfig.getAppId(), adConfig.getAdSlotId());
        initSdk(context.getApplicationContext(), adConfig.getAppId());
        // The Activity itself goes to the splash ad; only initSdk gets the application context.
        new BaiduSplashAd(context, adConfig.getAdSlotId(), viewGroup, adListener).show();
    }

    /**
     * 将对应广告位广告信息展示出来
     */
    public static void loadNativeAd(Context context, AdConfig3 adConfig, ViewGroup container, AdManager2.AdListener adListener) {
        Logger.info("<信息流>调用显示百度广告信息接口:{}, {}", adConfig.getAppId(), adConfig.getAdSlotId());
        initSdk(context, adConfig.getAppId());
        new BaiduNativeBanner(context, adConfig.getAdSlotId(), container, adListener).loadAd();
    }
}
