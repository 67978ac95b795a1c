/*
 * Requests one rewarded video from the com.qq.e SDK and shows it as soon as it loads. loadAd
 * creates the RewardVideoAD on the application context with a listener that maps SDK events to
 * AdManager2.RewardVideoCallback. The reward event calls onAdShow, video completion calls
 * onAdClose, and an error calls onAdFailed. The close and error events both end in release, which
 * only drops references and makes no SDK call.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通激励视频广告
 */
public class RewardVideoLoader {

    /**
     * Holds the application context rather than the activity itself.
     */
    private Context context;
    private String appId;
    private String posId;
    private RewardVideoAD rewardVideoAd;
    private AdManager2.RewardVideoCallback listener;

    public RewardVideoLoader(Activity activity, String appId, String posId, AdManager2.RewardVideoCallback listener) {
        this.context = activity.getApplicationContext();
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        Logger.info("<视频>开始请求广点通激励视频广告:{}, {}", appId, posId);
        rewardVideoAd = new RewardVideoAD(context, appId, posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                Logger.info("<视频>广点通激励视频广告加载完成.");
                // A null rewardVideoAd means release already ran before the load finished. In that
                // case the video is not shown, and release runs again.
                if (rewardVideoAd != null) {
                    rewardVideoAd.showAD();
                } else {
                    release();
                }
            }

            @Override
            public void onVideoCached() {
                Logger.info("<视频>广点通激励视频广告素材缓存成功.");
            }

            @Override
            public void onADShow() {
                Logger.info("<视频>广点通激励视频广告展示成功.");
            }

            @Override
            public void onADExpose() {
                Logger.info("<视频>广点通激励视频广告曝光成功.");
            }

            @Override
            public void onReward() {
                Logger.info("<视频>广点通激励视频广告触发奖励.");
                if (listener != null) {
                    // Granting the reward is reported to the callback as onAdShow.
                    listener.onAdShow();
                }
            }

            @Override
            public void onADClick() {
                Logger.info("<视频>广点通激励视频广告点击.");
            }

            @Override
            public void onVideoComplete() {
                Logger.info("<视频>广点通激励视频广告播放完成.");
                if (listener != null) {
                    // onAdClose is sent when playback completes, not when the ad is closed. The
                    // SDK close event below only releases.
                    listener.onAdClose();
                }
            }

            @Override
            public void onADClose() {
                Logger.info("<视频>广点通激励视频广告关闭.");
                release();
            }

            @Override
            public void onError(AdError error) {
                Logger.error("<视频>广点通激励视频广告加载失败:{}, {}", error != null ? error.getErrorCode() : "NULL", error != null ? error.getErrorMsg() : "NULL");
                if (listener != null) {
                    listener.onAdFailed();
                }
                release();
            }
        });
        rewardVideoAd.loadAD();
    }

    /**
     * Runs on the caller's thread and only nulls fields. Any SDK callback that arrives afterwards
     * finds listener null and skips the notification.
     */
    public void release() {
        Logger.error("<视频>广点通激励视频广告被销毁了");
        context = null;
        posId = null;
        listener = null;
        rewardVideoAd = null;
    }
}
