/*
 * Static entry points that forward to the DspAdManager3 singleton. init hands it the context, and
 * showAd passes the container, position, period, groups and callback to its requestAd. trackEvent,
 * closeAllAds and clearCache forward to openApp, poll and recycle. BaseDspAdView takes its context
 * from the same manager.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

/**
 * 广告SDK外观类
 */
public class DspAdFacade {

    public static void init(Context context) {
        DspAdManager3.getInstance().init(context);
    }

    /** 广告展示接口 */
    public interface DspAdCallback {
        /** 错误message的key */
        String MSG_KEY = "msg";

        /** 广告展示成功 */
        void onAdShown(String placementId, Bundle info);

        /** 广告展示异常 */
        void onAdFailed(String placementId, Bundle error);
    }

    public static void requestAd(int position, long interval, DspAdCallback callback) {
    }

    /**
     * 展示广告
     *
     * @param position 广告位置
     * @param period   广告间隔时间
     * @param groups   广告组合
     * @param callback 广告被展示完成之后的回调接口
     */
    public static void showAd(RelativeLayout container, int position, long period, int groups, DspAdCallback callback) {
        DspAdManager3 manager2 = DspAdManager3.getInstance();
        manager2.requestAd(container, position, period, groups, callback);
    }

    /** 回调地址触发 */
    public static void trackEvent(String weChatCallUri) {
        DspAdManager3 manager2 = DspAdManager3.getInstance();
        manager2.openApp(weChatCallUri);
    }

    /** 关闭所有广告展示 */
    public static void closeAllAds() {
        DspAdManager3 manager3 = DspAdManager3.getInstance();
        manager3.poll();
    }

    /** 销毁之前加载的广告, 释放AdView资源 */
    public static void clearCache() {
        DspAdManager3 manager2 = DspAdManager3.getInstance();
        manager2.recycle();
    }

}
