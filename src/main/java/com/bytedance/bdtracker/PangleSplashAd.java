/*
 * Requests a Pangle splash ad with a 3000 ms timeout. If the caller's container is present and
 * visible when the ad arrives, its views are replaced by the splash view plus a bottom-left "广告"
 * label. The caller's AdListener hears onAdReady once the layout is attached, onAdDismissed on
 * skip or countdown end, and onAdFailed on error or timeout. Each of those ending events then
 * calls release, which clears the container and drops all references. An ad that arrives while the
 * container is null or hidden is dropped without any listener call or release.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;

public class PangleSplashAd {

    private Activity activity;
    private String codeId;
    private ViewGroup container;
    private AdManager2.AdListener listener;

    public PangleSplashAd(Activity activity, String codeId, ViewGroup container,
		AdManager2.AdListener listener) {
        this.activity = activity;
        this.codeId = codeId;
        this.container = container;
        this.listener = listener;
    }

	public void loadAd() {
        Logger.info("<开屏>调用展示穿山甲(自渲染)广告接口:" + codeId);
        TTAdNative adNative = AdSdkManager.getAdManager(activity.getApplicationContext())
			.createAdNative(activity.getApplicationContext());
		AdSlot adSlot = new AdSlot.Builder()
			.setCodeId(codeId)
			.setSupportDeepLink(true)
			.setImageAcceptedSize(1080, 1920)
			.build();

		// The last argument, 3000, is the load timeout in milliseconds; when it expires onTimeout
		// runs.
		adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
			@Override
			public void onError(int code, String message) {
				Logger.error("<开屏>拉取穿山甲(自渲染)广告失败:" + code + ", " + message);
				if (listener != null) {
					listener.onAdFailed(code, message);
				}
				release();
			}

            //请求广告成功时的回调，这个时候要把显示的穿山甲开屏视图加到容器中
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Logger.info("<开屏>拉取穿山甲(自渲染)广告成功:" + (container != null ? (container.getVisibility() == View.VISIBLE) : "NULL"));
                // Visibility is checked when the ad arrives, so hiding the container before then
                // discards the ad silently.
                if (container != null && container.getVisibility() == View.VISIBLE) {
                    // Everything already in the container is removed so the splash layout is its
                    // only child.
                    container.removeAllViews();
                    RelativeLayout layout = new RelativeLayout(activity.getApplicationContext());
					layout.addView(ad.getSplashView());
					TextView textView = new TextView(activity.getApplicationContext());
					textView.setBackgroundColor(Color.parseColor("#90666666"));
                    int padding = ScreenAdapter.scaleWidth(activity.getApplicationContext(), 2);
					textView.setPadding(padding, padding, padding, padding);
					textView.setGravity(Gravity.CENTER);
					textView.setText("广告");
					textView.setTextColor(Color.parseColor("#FFFFFF"));
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
					// The label is anchored to the bottom-left corner and added after the splash
					// view, so it draws on top of it.
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
					textView.setLayoutParams(lp);
					layout.addView(textView);
					container.addView(layout);
					if (listener != null) {
						// onAdReady receives the wrapper layout, which is already inside the
						// container.
						listener.onAdReady(layout);
					}
					// The interaction listener is set only after the view is attached; clicks and
					// shows are only logged.
					ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Logger.info("<开屏>点击穿山甲(自渲染)广告:" + type);
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Logger.info("<开屏>展示穿山甲(自渲染)广告:" + type);
                        }

                        @Override
                        public void onAdSkip() {
                            Logger.info("<开屏>跳过穿山甲(自渲染)广告.");
                            if (listener != null) {
                                listener.onAdDismissed();
                            }
                            // release empties the container, which removes the splash from the
                            // screen.
                            release();
                        }

                        @Override
                        public void onAdTimeOver() {
                            Logger.info("<开屏>穿山甲(自渲染)广告倒计时结束.");
                            if (listener != null) {
                                listener.onAdDismissed();
                            }
                            release();
                        }
                    });
                }
            }

            @Override
            public void onTimeout() {
                Logger.error("<开屏>拉取穿山甲(自渲染)广告超时.");
                if (listener != null) {
                    // A timeout is reported as code -1 with the message "timeout".
                    listener.onAdFailed(-1, "timeout");
                }
                release();
            }
        }, 3000);// 超时时间(毫秒)

    }
    /**
     * A second call only logs and reassigns nulls, because the container is cleared only while it
     * is still held.
     */
    public void release() {
        Logger.error("<开屏>穿山甲(自渲染)广告被销毁了");
        activity = null;
        codeId = null;
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
        listener = null;
    }
}
