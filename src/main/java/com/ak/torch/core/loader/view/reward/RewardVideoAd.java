/*
 * Manages reward ads in two stages: a bounded queue of ads whose video can play, and a map of
 * loaded ads still waiting for their video, keyed by ad key. cancel() starts a RewardAdLoader that
 * fills both; onTitleReceived moves a waiting ad into the queue. isReady and show peek at and poll
 * the queue head under the object lock, and the polled ad becomes currentAd. The
 * WebViewEventListener methods then forward the page's click, progress, status and close events to
 * currentAd's config and post notices to the listener.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;

import bolts.Task;
import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.core.ad.RewardAd;
import com.bytedance.bdtracker.AdPlatforms;
import com.bytedance.bdtracker.AdSpace2;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.BaseAdLoader;
import com.bytedance.bdtracker.DownloadListener3;
import com.bytedance.bdtracker.WebViewEventListener;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 激励视频广告实现
 */
public final class RewardVideoAd implements RewardVideoDisplay, WebViewEventListener {

    Activity activity;
    private AdSpace2 adSlot;
    boolean autoPlay;
    DownloadListener3 adListener;

    private BaseAdLoader loader;

    /**
     * 缓存待展示广告
     */
    BlockingQueue<RewardAd> readyAds = new ArrayBlockingQueue<>(1024);
    /**
     * Ads whose video is not yet playable, keyed by RewardAd.getKey(). onTitleReceived moves them
     * into readyAds.
     */
    ConcurrentHashMap<String, RewardAd> adCache = new ConcurrentHashMap<>();

    /**
     * 当前正在展示的广告
     */
    private RewardAd currentAd;

    /**
     * 激励视频广告实现
     *
     * @param activity 最上层的Activity
     * @param adSlot   广告位请求
     * @param listener 状态回调
     * @param autoPlay 是否自动播放视频
     */
    public RewardVideoAd(final Activity activity, final AdSpace2 adSlot, final DownloadListener3 listener, final boolean autoPlay) {
        this.activity = activity;
        this.adSlot = adSlot;
        this.adListener = listener;
        this.autoPlay = autoPlay;

        // Registers one size wider than tall and one taller than wide on the slot.
        this.adSlot.addSize(720, 405);
        this.adSlot.addSize(720, 1080);
    }

    @Override
    public final void cancel() {
        // Error 11000016 is reported to the listener when no slot is set.
        if (adSlot == null && adListener != null) {
            adListener.onError(11000016, "请添加广告位ID");
            return;
        }
        // Each call builds a new loader that asks for 3 ads for this slot from the interstitial
        // platform list.
        loader = new RewardAdLoader(this, new AdRequestBuilder(8).withAdSpace(adSlot).setCount(3).setPlatforms(AdPlatforms.getInterstitialPlatforms()));
        loader.requestAd();
    }

    @Override
    public final void release() {
        // readyAds becomes null, so isReady returns false after release; adCache is only cleared.
        if (readyAds != null) {
            readyAds.clear();
            readyAds = null;
        }
        if (adCache != null) {
            adCache.clear();
        }
        currentAd = null;

        activity = null;
        adListener = null;
        adSlot = null;
        loader = null;
    }

    @Override
    public final synchronized boolean isReady() {
        boolean isReady = false;
        // Peeks without removing; the head ad counts as ready only if its renderer can show its
        // cached video.
        if (readyAds != null && readyAds.peek() != null) {
            RewardAd item = readyAds.peek();
            if (item.renderer.canShow(item.videoCache)) {
                isReady = true;
            }
        }
        return isReady;
    }

    @Override
    public final synchronized void show() {
        // Synchronized together with isReady, so the readiness check and the poll happen under one
        // lock; when nothing is ready the call only logs.
        if (isReady()) {
            currentAd = readyAds.poll();
            if (currentAd != null) {
                currentAd.renderer.onDisplay(currentAd.config);
                return;
            } else {
                AdLogger.debug("队列取出为空,无可展示广告");
            }
        } else {
            AdLogger.debug("无可展示广告");
        }
    }

    @Override
    public final void onTitleReceived(String title) {
        // The argument is an ad key: a waiting ad moves from the cache into the ready queue, and
        // the ready notice is posted even for an unknown key.
        if (adCache.containsKey(title)) {
            readyAds.offer(adCache.get(title));
            adCache.remove(title);
        }
        AdLogger.debug("展示广告视频准备好了。。。");
        Task.call(new NotifyAdReady(this, title), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public final void onPageError(String page, int errorCode, String description) {
        // Drops the waiting ad for that key before the failure notice is posted.
        if (adCache.containsKey(page)) {
            adCache.remove(page);
        }
        Task.call(new NotifyAdFailed(this, errorCode, description), Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public final void onTouch(final View view, Point downPoint, Point upPoint) {
        if (currentAd != null && currentAd.config != null) {
            currentAd.config.reportClick(activity, view, downPoint, upPoint);
            AdLogger.debug("激励视频广告点击");
        }
        // The click notice is posted even when no ad is current.
        AppContext.runOnUiThread(new NotifyAdClicked(this));
    }

    @Override
    public final void onScrollChanged(int status, int extra) {
        // Events are ignored once onVisibilityChanged has cleared currentAd.
        if (currentAd != null) {
            if (currentAd.config != null) {
                currentAd.config.reportVideoEvent(status, extra, 0);
            }
            // Status 81 posts the reward-earned notice, 84 and 85 post the skipped notice, and
            // other codes are only reported.
            switch (status) {
                case 81:
                    AppContext.runOnUiThread(new NotifyRewardEarned(this));
                    break;
                case 84:
                case 85:
                    AppContext.runOnUiThread(new NotifyAdSkipped(this));
                    break;
                default:
                    break;
            }
            AdLogger.debug("激励视频状态改变：" + status + "：" + extra);
        }
    }

    @Override
    public final void onProgressChanged(int progress) {
        if (currentAd != null && currentAd.config != null) {
            currentAd.config.reportVideoProgress(progress);
            AdLogger.debug("激励视频进度更新：" + progress);
        }
    }

    @Override
    public final void onViewAttached(View view) {
        if (currentAd != null && currentAd.config != null) {
            currentAd.config.reportShow(view, false, 0);
            AdLogger.debug("激励视频广告展示");
        }
    }

    @Override
    public final void onVisibilityChanged(boolean visibility) {
        // Reports close once and clears currentAd, so later events for this ad are dropped; the
        // dismiss notice still goes out with the flag.
        if (currentAd != null && currentAd.config != null) {
            currentAd.config.reportClose(0);
            AdLogger.debug("激励视频广告关闭");
            currentAd = null;
        }
        AppContext.runOnUiThread(new NotifyAdDismissed(this, visibility));
    }
}
