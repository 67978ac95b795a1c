/*
 * Loads and shows a splash ad in one of two modes fixed by the constructor. Mode 1 draws the
 * splash over an activity through SplashController and reports to an ErrorFinishListener. Mode 2
 * builds a SplashAdView2 for the caller and reports to an ExtendedStatusListener. The setters
 * store the texts, the custom view and the auto-play flag first. cancel then starts the load
 * through SplashLoadCallback, which fills ad, duration and videoUrl and calls showAd back.
 */
package com.ak.torch.core.loader.view.splash;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.ak.base.log.AdLogger;
import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.core.ad.AdData;
import com.bytedance.bdtracker.AdPlatforms;
import com.bytedance.bdtracker.AdSpace2;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.BaseAdLoader;
import com.bytedance.bdtracker.ErrorFinishListener;
import com.bytedance.bdtracker.ExtendedStatusListener;

import java.lang.ref.WeakReference;

public final class SplashAd implements SplashAdView, ViewClickCallback {

    AdData ad;
    Activity activity;
    AdSpace2 request;
    private View containerView;
    ErrorFinishListener listener;
    ExtendedStatusListener callback;
    private BaseAdLoader adLoader;

    private WeakReference<Activity> activityRef;

    private boolean autoPlay = false; // 是否自动播放

    private View mainView;// 获取将要展示的主视图
    int duration = 0;// 视频信息
    String videoUrl;// 视频信息
    String slotId, extraData;// 透传
    SplashAdView2 adView;
    /**
     * Either 1 or 2, set only by the constructors; the load callbacks read this field to choose
     * which listener to notify.
     */
    int mode;

    public SplashAd(Activity activity, AdSpace2 request, ErrorFinishListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.request = request;
        SplashConstants.mode = 1;
        this.mode = 1;
    }

    public SplashAd(AdSpace2 request, ExtendedStatusListener callback) {
        this.callback = callback;
        this.request = request;
        SplashConstants.mode = 2;
        this.mode = 2;
    }

    @Override
    public void cancel() {
        // Starts a load: a request of type 7 for count 6, with the platform list chosen by mode,
        // handed to a new SplashLoadCallback that owns the result.
        AdRequestBuilder builder = new AdRequestBuilder(7)
                .withAdSpace(request)
                .setCount(6);
        if (mode == 1) {
            builder.setPlatforms(AdPlatforms.getFeedPlatforms());
        }
        if (mode == 2) {
            builder.setPlatforms(AdPlatforms.getOfferwallPlatforms());
        }
        adLoader = new SplashLoadCallback(this, builder);
        adLoader.requestAd();
    }

    @Override
    public void release() {
        // After this, ad is null, so isShowing returns false and getView returns null.
        listener = null;
        callback = null;
        request = null;
        activity = null;
        adLoader = null;
        ad = null;
    }

    @Override
    public SplashAdView setTitle(String title) {
        // setTitle stores into slotId and setDescription stores into extraData. Both are passed as
        // title and subtitle to the activity splash and to the dispatched load request.
        this.slotId = title;
        return this;
    }

    @Override
    public SplashAdView setDescription(String description) {
        this.extraData = description;
        return this;
    }

    @Override
    public SplashAdView setClickable(boolean isAutoPlay) {
        // The auto-play flag reaches SplashAdLayout only when the ad is a video.
        this.autoPlay = isAutoPlay;
        return this;
    }

    @Override
    public boolean isShowing() {
        if (ad != null && ad.isValid()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getState() {
        // Falls back to 5 when the load gave no duration or no video URL, and writes that fallback
        // into duration. For example, a duration of 15 with an empty videoUrl returns 5.
        if (duration == 0 || TextUtils.isEmpty(videoUrl)) {
            duration = 5;
        }
        return duration;
    }

    @Override
    public void attachView(View contentView) {
        this.containerView = contentView;
    }

    @Override
    public View getView() {
        // Returns the view stored by onViewClicked only while the loaded ad is valid.
        if (isShowing()) {
            return mainView;
        } else {
            return null;
        }
    }

    @Override
    public void onViewClicked(View view) {
        mainView = view;
    }

    public void showAd(AdData ad) {
        // Mode 1 passes the ad argument to the controller, while mode 2 reads this.ad;
        // SplashLoadCallback passes this.ad, so both are the same there. Any other mode does
        // nothing.
        switch (mode) {// 展示逻辑
            case 1:
                activityRef = new WeakReference<>(activity);
                new SplashController(activityRef, ad, slotId, extraData, containerView, listener, autoPlay, this);
                break;
            case 2:
                if (this.ad.isVideo()) {
                    AdLogger.debug("这是一条视频广告");
                    adView = new SplashAdView2(AppContext.getContext(), this.ad, callback, autoPlay);
                } else {
                    adView = new SplashAdView2(AppContext.getContext(), this.ad, callback);
                }
                break;
        }
    }
}
