/*
 * Loads one template ad through the Tencent ad SDK's NativeExpressAD, puts its view in the
 * caller's container and passes lifecycle events to an AdManager2.AdListener. loadAd builds the
 * request with an anonymous listener, and the SDK then decides the outcome through callbacks. On a
 * successful load the first returned view is wrapped in a full-width RelativeLayout, rendered,
 * given to the listener and appended to the container. A no-ad result, a render failure or a close
 * ends in release. release runs on the UI thread, drops the SDK objects, empties the container and
 * clears activity and listener, so later callbacks do nothing.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

/**
 * 加载广点通模版广告
 */
public class ExpressAdLoader {

    /**
     * release nulls this field, and once that posted cleanup has run, any further release call
     * returns without posting more work.
     */
    private Activity activity;
    private String appId;
    private String posId;
    private ViewGroup container;
    /**
     * Every callback checks this for null because release clears it while SDK callbacks can still
     * arrive.
     */
    private AdManager2.AdListener listener;
    private NativeExpressAD expressAd;
    private NativeExpressADView expressView;

    public ExpressAdLoader(Activity activity, String appId, String posId, ViewGroup container, AdManager2.AdListener listener) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.container = container;
        this.listener = listener;
    }

    public void loadAd() {
        Logger.info("<信息流>调用展示广点通(模版)广告接口:{}, {}", appId, posId);
        // 广告位 id 是固定值, 不使用传入的 posId
        expressAd = new NativeExpressAD(activity, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), appId, "YOUR_GDT_POS_ID", new NativeExpressAD.NativeExpressADListener() {

            @Override
            public void onNoAD(AdError adError) {
                // A null error is logged as "NULL" for both code and message.
                Logger.error("<信息流>加载广点通(模版)广告失败:{}", adError != null ? adError.getErrorCode() : "NULL", adError != null ? adError.getErrorMsg() : "NULL");
                if (listener != null) {
                    // A null error is reported as code -1 with message "NULL".
                    listener.onAdFailed(adError != null ? adError.getErrorCode() : -1, adError != null ? adError.getErrorMsg() : "NULL");
                }
                release();
            }
            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                Logger.info("<信息流>加载广点通(模版)广告完成:{}", list != null ? list.size() : "NULL");
                // A missing or empty list counts as a failure with code -1 and frees the loader.
                if (list == null || list.isEmpty()) {
                    if (listener != null) {
                        listener.onAdFailed(-1, "no ads");
                    }
                    release();
                } else {
                    if (listener != null) {
                        // Loaded is reported before the view is built or rendered, so onRenderFail
                        // can still follow.
                        listener.onAdLoaded("SDK_0001");
                    }
                    // Only the first view is used, which matches the single ad requested by
                    // loadAD(1).
                    expressView = list.get(0);
                    RelativeLayout adLayout = new RelativeLayout(activity.getApplicationContext());
                    adLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    adLayout.addView(expressView); // 把广告的view放入父容器
                    // render is called after the view is attached to its wrapper, and the result
                    // arrives later through onRenderSuccess or onRenderFail.
                    expressView.render();
                    if (listener != null) {
                        // The listener gets the wrapper before it joins the container, and when
                        // container is null the listener alone receives it.
                        listener.onAdReady(adLayout);
                    }
                    if (container != null) {
                        container.setVisibility(View.VISIBLE);
                        container.addView(adLayout);
                    }
                }
            }
            @Override
            public void onRenderFail(NativeExpressADView view) {
                Logger.error("<信息流>渲染广点通(模版)广告失败:{}", view);
                if (listener != null) {
                    // A render failure goes to onAdError rather than onAdFailed, so the caller can
                    // tell it from a failed load.
                    listener.onAdError(-1, "渲染失败");
                }
                release();
            }

            @Override
            public void onRenderSuccess(NativeExpressADView view) {
                Logger.info("<信息流>渲染广点通(模版)广告成功:{}", view);
            }
            @Override
            public void onADExposure(NativeExpressADView view) {
                Logger.info("<信息流>曝光广点通(模版)广告:{}", view);
            }
            @Override
            public void onADClicked(NativeExpressADView view) {
                Logger.info("<信息流>点击广点通(模版)广告:{}", view);
                if (listener != null) {
                    listener.onClick(view);
                }
            }

            @Override
            public void onADClosed(NativeExpressADView view) {
                // Closing notifies the listener and then releases the ad.
                Logger.info("<信息流>关闭广点通(模版)广告:{}", view);
                if (listener != null) {
                    listener.onAdDismissed();
                }
                release();
            }

            @Override
            public void onADLeftApplication(NativeExpressADView view) {
                Logger.info("<信息流>点击广点通(模版)广告离开App:{}", view);
            }
            @Override
            public void onADOpenOverlay(NativeExpressADView view) {
                Logger.info("<信息流>点击广点通(模版)广告打开落地页:{}", view);
            }
            @Override
            public void onADCloseOverlay(NativeExpressADView view) {
                Logger.info("<信息流>点击广点通(模版)广告关闭落地页:{}", view);
            }
        });
        // Video creatives autoplay only on Wi-Fi and start muted.
        expressAd.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).setAutoPlayMuted(true).build());
        expressAd.loadAD(1);
    }

    private void release() {
        if (activity == null) {
            return;
        }
        // Cleanup is posted to the UI thread because it touches the container's views.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Logger.info("<信息流>注销广点通(模版)广告");
                if (expressAd != null) {
                    expressAd = null;
                }
                if (expressView != null) {
                    // The view is destroyed to free its SDK resources, while the NativeExpressAD
                    // object is only dereferenced.
                    expressView.destroy();
                    expressView = null;
                }
                activity = null;
                posId = null;
                if (container != null) {
                    // This removes every child of the container, not only the ad wrapper.
                    container.removeAllViews();
                    container = null;
                }
                listener = null;
            }
        });
    }
}
