/*
 * Loads a Pangle template interstitial ad and places the SDK-rendered view into a caller-supplied
 * container. loadAd sizes and requests the ad. When ads arrive, bindExpressAd gives the first one
 * its interaction and download listeners before render() is called, and the render callback then
 * replaces the container's content with the rendered view. The listener hears onAdLoaded when ads
 * arrive, but onAdReady only when the SDK reports the ad as shown. Failures end in release, which
 * destroys the ad and nulls the shared fields.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

/**
 * 穿山甲广告: 插屏穿山甲(模版)
 */
public class PangleInterstitialExpressAd {
    private Activity activity;
    private String codeId;
    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;
    private ViewGroup container;
    private AdManager2.AdListener listener;

    /**
     * The activity must be non-null before loadAd, which reads the screen size from it directly.
     */
    public PangleInterstitialExpressAd(Activity act, String codeId, ViewGroup frame, AdManager2.AdListener cb) {
        activity = act;
        this.codeId = codeId;
        container = frame;
        listener = cb;
    }

    public void loadAd() {
        // 屏幕宽度
        float screenWidth = DeviceUtils.getScreenSize(activity)[0];
        // The accepted width is the screen width minus the result of dp2px for 40, converted back
        // with px2dp; the accepted height is passed below as 0.
        int expWidth = DeviceUtils.px2dp(activity, Float.valueOf(screenWidth - DeviceUtils
                .dp2px(activity, Float.valueOf(40))));

        Logger.info("<插屏>调用展示穿山甲(模版)广告接口:{}", codeId);
        adNative = AdSdkManager.getAdManager(activity.getApplicationContext())
                .createAdNative(activity.getApplicationContext());

        // As with the feed ad, three ads are requested but only the first is used.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(expWidth, 0) // 期望模版广告view的大小
                .setImageAcceptedSize(200, 320)
                .build();

        adNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String msg) {
                Logger.error("<插屏>加载穿山甲(模版)广告失败:{}, {}", code, msg);
                // On request failure the container is emptied before the listener is told.
                if (container != null) {
                    container.removeAllViews();
                }
                if (listener != null) {
                    listener.onAdFailed(code, msg);
                }
                release();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                Logger.error("<插屏>加载穿山甲(模版)广告完成:{}", ads != null ? ads.size() : "NULL");
                if (ads == null || ads.size() == 0) {
                    if (listener != null) {
                        listener.onAdFailed(-1, "no ads");
                    }
                    release();
                    return;
                }
                if (listener != null) {
                    listener.onAdLoaded("SDK_0003");
                }

                // bindExpressAd has to run before render(), so the interaction listener is in
                // place when render results arrive.
                expressAd = ads.get(0);
                bindExpressAd(expressAd);
                // 渲染广告view
                expressAd.render();
            }
        });
    }

    /**
     * 根据广告类型, 绑定AdView
     */
    private void bindExpressAd(TTNativeExpressAd ad) {
        // onAdShow, not onRenderSuccess, reports onAdReady, passing the SDK's view.
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Logger.info("<插屏>点击穿山甲(模版)广告:{}", type);
                if (listener != null) {
                    listener.onClick(view);
                }
            }

            @Override
            public void onAdShow(View view, int type) {
                Logger.info("<插屏>展示穿山甲(模版)广告:{}", type);
                if (listener != null) {
                    listener.onAdReady(view);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Logger.error("<插屏>渲染穿山甲(模版)广告失败:{}, {}", code, msg);
                if (listener != null) {
                    listener.onAdFailed(code, msg);
                }
                // A render failure reports onAdFailed and destroys the ad through release.
                release();
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Logger.info("<插屏>渲染穿山甲(模版)广告成功:{}, {}", width, height);
                if (container != null) {
                    // Any previous children of the container are replaced by the rendered view; if
                    // release has already nulled the container, the view is not shown.
                    container.removeAllViews();
                    container.addView(view);
                }
            }
        });

        // 下载类广告的下载事件
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads that are not download-type return here without a download listener.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Logger.info("<插屏>穿山甲(模版)广告开始下载.");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.info("<插屏>穿山甲(模版)广告下载中:{}, {}, {}, {}", totalBytes, currBytes, fileName,
                        appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes,
                                         String fileName, String appName) {
                Logger.error("<插屏>穿山甲(模版)广告下载暂停:{}, {}, {}, {}", totalBytes, currBytes, fileName,
                        appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Logger.error("<插屏>穿山甲(模版)广告下载失败:{}, {}, {}, {}", totalBytes, currBytes, fileName,
                        appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Logger.info("<插屏>穿山甲(模版)广告安装完成:{}, {}", fileName, appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Logger.info("<插屏>穿山甲(模版)广告下载完成:{}, {}, {}", totalBytes, fileName, appName);
            }
        });
    }

    /**
     * 释放未释放的资源
     */
    protected void release() {
        // The ad is destroyed before the other references are nulled; because each field is then
        // null, a repeated call does nothing more.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        adNative = null;
        activity = null;
        codeId = null;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        listener = null;
    }
}
