/*
 * Requests one vertical Pangle reward video and shows it in the given activity as soon as it
 * loads; there is no separate show step. The code maps SDK events onto the caller's
 * RewardVideoCallback without matching names: video complete calls onAdClose, reward verification
 * calls onAdShow, skip calls onAdComplete, and load or playback errors call onAdFailed. release
 * drops every reference, including the listener. It runs on errors, on skip, on a null load result
 * and on the SDK close event, and after it no later event reaches caller code.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

/**
 * 穿山甲激励视频广告封装
 */
public class PangleRewardVideoAd {

    private Activity activity;
	/**
	 * The application context is used for the SDK calls in loadAd; the activity is kept only to
	 * show the video.
	 */
	private Context appContext;
    private String codeId;
    private AdManager2.RewardVideoCallback listener;
    private TTRewardVideoAd rewardVideoAd;

	public PangleRewardVideoAd(Activity activity, String codeId, AdManager2.RewardVideoCallback listener) {
		appContext = activity.getApplicationContext();
		this.activity = activity;
		this.codeId = codeId;
		this.listener = listener;
	}

	public void loadAd() {
		TTAdNative adNative = AdSdkManager.getAdManager(appContext).createAdNative(appContext);

		AdSlot adSlot = new AdSlot.Builder()
			.setCodeId(codeId)
			.setSupportDeepLink(true)
			.setImageAcceptedSize(1080, 1920)
			// 奖励名称
			.setRewardName("道具")
			// 奖励数量
			.setRewardAmount(1)
			// 用户Id
			.setUserID("")
			.setOrientation(TTAdConstant.VERTICAL)
			.build();
		adNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
			//请求广告失败回调
			@Override
			public void onError(int code, String message) {
				Logger.error("<视频>拉取穿山甲激励视频广告失败:{}, {}", code, message);
				if (listener != null) {
					listener.onAdFailed();
				}
				release();
			}

			@Override
			public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
				Logger.error("<视频>拉取穿山甲激励视频广告成功:{}", ad);
				// A null ad releases without calling the listener, so the caller gets no result
				// for this case.
				if (ad == null) {
					release();
					return;
				}
				bindAd(ad);
				// The video is shown inside the load callback; onRewardVideoCached only logs, so
				// showing does not wait for it.
				ad.showRewardVideoAd(activity);
			}

			@Override
			public void onRewardVideoCached() {
				Logger.info("<视频>穿山甲激励视频广告素材缓存成功.");
			}
		});
    }

	private void bindAd(TTRewardVideoAd ad) {
		rewardVideoAd = ad;
		rewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
			@Override
			public void onAdShow() {
				Logger.info("<视频>穿山甲激励视频广告展示成功.");
			}

			@Override
			public void onAdVideoBarClick() {
				Logger.info("<视频>穿山甲激励视频广告点击.");
			}

			@Override
			public void onAdClose() {
				Logger.info("<视频>穿山甲激励视频广告关闭.");
				// The SDK close event only releases; no listener method is called for it here.
				release();
			}

			@Override
			public void onVideoComplete() {
				Logger.info("<视频>穿山甲激励视频广告播放完成.");
				if (listener != null) {
					// Playback completion is reported to the caller as onAdClose.
					listener.onAdClose();
				}
			}

			@Override
			public void onVideoError() {
				Logger.error("<视频>穿山甲激励视频广告播放错误.");
				if (listener != null) {
					listener.onAdFailed();
				}
				release();
			}

			@Override
			public void onRewardVerify(boolean success, int code, String info) {
				Logger.error("<视频>穿山甲激励视频广告触发奖励:" + success + ", " + code + ", " + info);
				if (listener != null) {
					// Reward verification is reported as onAdShow whatever the success flag or
					// code is.
					listener.onAdShow();
				}
			}

			@Override
			public void onSkippedVideo() {
				Logger.info("<视频>穿山甲激励视频广告跳过播放.");
				if (listener != null) {
					// A skip is reported as onAdComplete, then the object is released.
					listener.onAdComplete();
				}
				release();
			}
		});
		rewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
			@Override
			public void onIdle() {
				Logger.info("<视频>穿山甲激励视频广告下载空闲.");
			}

			@Override
			public void onDownloadActive(long totalBytes, long currBytes, String fileName,
										 String appName) {
				Logger.info("<视频>穿山甲激励视频广告下载中{}, {}, {}, {}", totalBytes, currBytes,
						fileName, appName);
			}

			@Override
			public void onDownloadPaused(long totalBytes, long currBytes, String fileName,
										 String appName) {
				Logger.info("<视频>穿山甲激励视频广告下载暂停{}, {}, {}, {}", totalBytes, currBytes,
						fileName, appName);
			}

			@Override
			public void onDownloadFailed(long totalBytes, long currBytes, String fileName,
										 String appName) {
				Logger.error("<视频>穿山甲激励视频广告下载失败:{}, {}, {}, {}", totalBytes, currBytes,
						fileName, appName);
			}

			@Override
			public void onDownloadFinished(long totalBytes, String fileName, String appName) {
				Logger.info("<视频>穿山甲激励视频广告下载完成:{}, {}, {}", totalBytes, fileName, appName);
			}

			@Override
			public void onInstalled(String fileName, String appName) {
				Logger.info("<视频>穿山甲激励视频广告安装完成:{}, {}", fileName, appName);
			}
		});
	}

    public void release() {
        Logger.error("<视频>穿山甲激励视频广告被销毁了");
		appContext = null;
        activity = null;
        codeId = null;
        listener = null;
        // Only references are dropped; no destroy call is made on the ad.
        rewardVideoAd = null;
    }
}
