/*
 * Loads one Pangle template (express) feed ad, renders it, and places its view in a centered
 * RelativeLayout inside the caller's container. The ad is sized to the short side of the screen
 * minus a margin. Results reach the caller's AdListener: onAdLoaded and onAdReady on success,
 * onAdFailed when the request fails or returns nothing, onAdError when rendering fails, and
 * onClick on clicks. Empty results and render failures both call release. release destroys the ad,
 * clears every view in the container and drops all references, so activity is null and loadAd
 * cannot run again afterwards.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;

import java.util.List;

public class PangleNativeExpressAd {

    private Activity activity;
    private String codeId;
    private ViewGroup container;
    private AdManager2.AdListener listener;
    private TTAdNative adNative;
    private TTNativeExpressAd expressAd;
    private int adWidth;

	public PangleNativeExpressAd(
		Activity activity, String codeId, ViewGroup container, AdManager2.AdListener listener) {
		this.activity = activity;
		this.codeId = codeId;
		this.container = container;
		this.listener = listener;
		int[] screenSize = DeviceUtils.getScreenSize(this.activity.getApplicationContext());
		// The smaller screen dimension is the width in portrait and the height in landscape, so
		// the ad width fits either orientation.
		adWidth = Math.min(screenSize[0], screenSize[1]);
	}

	public void loadAd() {
		Logger.info("<信息流>调用展示穿山甲(模版)广告接口:{}", codeId);

		adNative = AdSdkManager.getAdManager(activity.getApplicationContext()).createAdNative(
			this.activity.getApplicationContext());
		// A 17 dp margin is taken off the pixel width, then the rest is converted to dp because
		// the express size is requested in dp; for example, if 17 dp is 51 px on a 1080 px screen,
		// 1029 px remain before conversion.
		adWidth -= DeviceUtils.dp2px(activity.getApplicationContext(), 17.0F);
		int expressW = DeviceUtils.px2dp(activity.getApplicationContext(), (float) adWidth);
		Logger.info("<信息流>调用展示穿山甲(模版)广告接口:{}, {}", codeId, expressW);
		AdSlot adSlot = new AdSlot.Builder()
			.setCodeId(codeId) //广告位id
			.setSupportDeepLink(true)
			.setImageAcceptedSize(640, 320)
			.setExpressViewAcceptedSize(expressW, 0)
			.setAdCount(1) //请求广告数量
			.build();
		adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
			@Override
			public void onError(int code, String message) {
				Logger.error("<信息流>加载穿山甲(模版)广告失败:{}, {}", code, message);
				if (listener != null) {
					listener.onAdFailed(code, message);
				}
			}

			@Override
			public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
				Logger.info("<信息流>加载穿山甲(模版)广告成功:" + (ads != null ? ads.size() : "NULL"));
				// A null or empty list is reported as failure code -1 and releases the object.
				if (ads == null || ads.isEmpty()) {
					if (listener != null) {
						listener.onAdFailed(-1, "no ads");
					}
					release();
					return;
				}
				if (listener != null) {
					// onAdLoaded fires before the ad is rendered or attached to any view.
					listener.onAdLoaded("SDK_0003");
				}
				RelativeLayout layout = new RelativeLayout(activity);
				// -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height
				// following the ad view.
				layout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
				layout.setGravity(Gravity.CENTER);
				// Only the first ad is used, matching setAdCount(1).
				expressAd = ads.get(0);
				// Listeners are bound before render() so its result callbacks reach them.
				bindAd(expressAd);
				expressAd.render();//调用render开始渲染广告
				layout.addView(expressAd.getExpressAdView());
				// With a null container nothing is attached here; the caller still gets the layout
				// through onAdReady.
				if (container != null) {
					container.setVisibility(View.VISIBLE);
					container.addView(layout);
				}

				if (listener != null) {
					listener.onAdReady(layout);
				}
			}
		});
	}

	private void bindAd(final TTNativeExpressAd ad) {
		ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
			@Override
			public void onAdClicked(View view, int type) {
				Logger.info("<信息流>点击穿山甲(模版)广告:{}, {}", view, type);
				if (listener != null) {
					listener.onClick(view);
				}
			}

			@Override
			public void onAdShow(View view, int type) {
				Logger.info("<信息流>展示穿山甲(模版)广告:{}, {}", view, type);
			}

			@Override
			public void onRenderFail(View view, String error, int code) {
				Logger.error("<信息流>渲染穿山甲(模版)广告失败:{}, {}, {}", view, code, error);
				if (listener != null) {
					listener.onAdError(code, error);
				}
				// release clears the whole container, including any views it held besides this ad.
				release();
			}

			@Override
			public void onRenderSuccess(View view, float width, float height) {
				Logger.info("<信息流>渲染穿山甲(模版)广告成功:{}, {}, {}", view, width, height);
			}
		});
		//判断广告是否为下载广告
		if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
			// Only download-type ads get a download listener, and its callbacks only log.
			return;
		}
		//是下载类广告，设置下载监听
		ad.setDownloadListener(new TTAppDownloadListener() {
			@Override
			public void onIdle() {
				Logger.info("<信息流>穿山甲(模版)广告开始下载");
			}

			@Override
			public void onDownloadActive(long totalBytes, long currBytes, String fileName,
										 String appName) {
				Logger.info("<信息流>穿山甲(模版)广告下载中:{}, {}, {}, {}", totalBytes, currBytes, fileName,
						appName);
			}

			@Override
			public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
										 String appName) {
				Logger.error("<信息流>穿山甲(模版)广告下载暂停:{}, {}, {}, {}", totalBytes, currBytes, fileName,
							appName);
			}

			@Override
			public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
										 String appName) {
				Logger.error("<信息流>穿山甲(模版)广告下载失败:{}, {}, {}, {}", totalBytes, currBytes, fileName,
							appName);
			}

			@Override
			public void onInstalled(String fileName, String appName) {
				Logger.info("<信息流>穿山甲(模版)广告安装完成:{}, {}", fileName, appName);
			}

			@Override
			public void onDownloadFinished(long totalBytes, String fileName, String appName) {
				Logger.info("<信息流>穿山甲(模版)广告下载完成:{}, {}, {}", totalBytes, fileName, appName);
			}
		});
	}

	protected void release() {
		adNative = null;
		if (expressAd != null) {
			// The ad is destroyed through the SDK, not just dereferenced.
			expressAd.destroy();
			expressAd = null;
		}
		activity = null;
		codeId = null;
		if (container != null) {
			container.removeAllViews();
			container = null;
		}
		// With the listener null, callbacks that still arrive after release reach no caller code.
		listener = null;
	}
}
