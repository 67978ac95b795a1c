/*
 * Loads a Pangle template (express) banner for one ad slot, renders it and puts the rendered view
 * into the given container, forwarding load, show, click and failure events to an
 * AdManager2.AdListener. loadExpressAd starts the request. On success, bindExpressInteraction
 * gives the first returned ad its interaction listener, plus a download listener for download ads,
 * and only then is render() called. onRenderSuccess then swaps the view into the container. Load
 * errors, render failures and clicks all end in release(), which destroys the held ad and clears
 * the container and references; since release() nulls the listener, each callback checks it for
 * null so late callbacks do nothing.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 模版横幅广告加载类.
 */
public class ExpressBannerAdLoader {

    /**
     * Cleared by release(); loadExpressAd dereferences it, so loading has to happen before any
     * release.
     */
    private Activity activity;

    private String codeId;

    private ViewGroup container;

    private AdManager2.AdListener listener;

    private TTAdNative adNative;

    /**
     * The ad currently shown, kept so release() can destroy it; null before a successful load and
     * after release.
     */
    private TTNativeExpressAd expressAd;

    /**
     * @param activity activity
     * @param codeId ad slot code id
     */
    public ExpressBannerAdLoader(Activity activity, String codeId,
        ViewGroup container, AdManager2.AdListener listener) {
        this.activity = activity;
        this.codeId = codeId;
        this.container = container;
        this.listener = listener;
    }

    /**
     * 加载广告.
     */
    public void loadExpressAd() {
        Logger.info("<横幅>调用展示穿山甲(模版)广告接口:{}", codeId);
        // A new TTAdNative is created on every load, and both the ad manager and the ad native are
        // obtained from the application context rather than the activity.
        adNative = AdSdkManager.getAdManager(activity.getApplicationContext())
            .createAdNative(activity.getApplicationContext());
        int[] wH = DeviceUtils.getScreenSize(activity.getApplicationContext());
        // The shorter screen side is the width in portrait, e.g. a 1080x2340 screen gives w=1080;
        // if the size comes back as zero or negative the slot falls back to 690.
        int w = Math.min(wH[0], wH[1]);
        // Three ads are requested, but only the first of the returned list is used below.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
            .setSupportDeepLink(true).setExpressViewAcceptedSize(w > 0 ? w : 690, 0)
            .setImageAcceptedSize(640, 320).setAdCount(3).build();
        adNative.loadBannerExpressAd(adSlot,
            new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.warn("<横幅>加载穿山甲(模板)广告失败:{}, {}", code, message);
                    if (listener != null) {
                        listener.onAdFailed(code, message);
                    }
                    // Releasing on a load error also empties the container, so any banner shown
                    // earlier is removed.
                    release();
                }

                @Override
                public void onNativeExpressAdLoad(
                    List<TTNativeExpressAd> ads) {
                    Logger.info("<横幅>加载穿山甲(模板)广告完成:{}",
                        ads == null ? "NULL" : ads.size());
                    // A null or empty list is reported as failure code -1 without calling
                    // release(), so the loader and its references stay in place.
                    if (ads == null || ads.isEmpty()) {
                        if (listener != null) {
                            listener.onAdFailed(-1, "no ads");
                        }
                        return;
                    }
                    if (listener != null) {
                        // Loaded is reported before rendering, so it does not mean the banner is
                        // visible; onAdShow later reports onAdReady with the view.
                        listener.onAdLoaded("SDK_0003");
                    }
                    TTNativeExpressAd ad = ads.get(0);
                    expressAd = ad;
                    // Sets the carousel interval to 10 * 1000, ten seconds in milliseconds.
                    ad.setSlideIntervalTime(10 * 1000);
                    // Listeners are bound before render() so that the render success or failure
                    // callback reaches this loader.
                    bindExpressInteraction(ad);
                    ad.render();
                }
            });
    }

    /**
     * Attaches the express interaction listener that drives display and teardown, and, only when
     * the interaction type is 4, a download listener.
     */
    private void bindExpressInteraction(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(
            new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    Logger.warn("<横幅>穿山甲(模版)广告点击:{}, {}", view, type);
                    if (listener != null) {
                        listener.onClick(view);
                    }
                    // A click tears the banner down: the ad is destroyed and the container
                    // emptied.
                    release();
                }

                @Override
                public void onAdShow(View view, int type) {
                    Logger.warn("<横幅>穿山甲(模版)广告展示:{}, {}", view, type);
                    if (listener != null) {
                        listener.onAdReady(view);
                    }
                }

                @Override
                public void onRenderFail(View view, String message, int code) {
                    Logger.warn("<横幅>穿山甲(模版)广告渲染失败:{}, {}, {}", view, message, code);
                    if (listener != null) {
                        listener.onAdError(code, message);
                    }
                    // Render failure goes to onAdError rather than onAdFailed, then the loader is
                    // released.
                    release();
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    Logger.warn("<横幅>穿山甲(模版)广告渲染成功:{}, {}, {}", view, width, height);
                    // Old children are removed first so repeated renders do not stack banners;
                    // nothing is attached if release() has already cleared the container.
                    if (container != null) {
                        container.removeAllViews();
                        container.addView(view);
                        container.setVisibility(View.VISIBLE);
                    }
                }
            });
        // 4: download-app ad
        if (ad.getInteractionType() != 4) {
            return;
        }
        // Every download callback only logs; none of them reach the listener.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger.warn("<横幅>穿山甲(模版)广告, 开始下载.");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes,
                String fileName, String appName) {
                Logger.warn("<横幅>穿山甲(模版)广告, 下载中:{}, {}, {}, {}", totalBytes,
                    currBytes, fileName, appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes,
                String fileName, String appName) {
                Logger.warn("<横幅>穿山甲(模版)广告, 下载暂停:{}, {}, {}, {}", totalBytes,
                    currBytes, fileName, appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes,
                String fileName, String appName) {
                Logger.warn("<横幅>穿山甲(模版)广告, 下载失败:{}, {}, {}, {}", totalBytes,
                    currBytes, fileName, appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Logger.warn("<横幅>穿山甲(模版)广告, 安装完成:{}, {}", fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName,
                String appName) {
                Logger.warn("<横幅>穿山甲(模版)广告, 下载完成:{}, {}, {}", totalBytes,
                    fileName, appName);
            }
        });

    }

    /**
     * Unlike the native loader, adNative is kept here. The loaded express ad is destroyed, and the
     * activity, code id, container and listener are dropped.
     */
    protected void release() {
        // Destroying before nulling frees the SDK ad, and the null check makes a second release()
        // skip the destroy.
        if (this.expressAd != null) {
            this.expressAd.destroy();
            this.expressAd = null;
        }
        this.activity = null;
        this.codeId = null;
        // The rendered banner is detached before the container reference is dropped.
        if (this.container != null) {
            this.container.removeAllViews();
            this.container = null;
        }
        this.listener = null;
    }

}
