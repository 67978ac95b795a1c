/*
 * Shows a splash ad as a plain FrameLayout for mode 2, wrapping a SplashAdLayout built for video
 * or image. A ViewExposureTracker watches the view and calls onShow, which reports the impression
 * and notifies the status callback. Clicks report a click and notify the callback too. For video
 * ads, window visibility and screen off or unlock broadcasts pause and resume playback. The
 * visible flag is shared between the visibility handler and ScreenReceiver.
 */
package com.ak.torch.core.loader.view.splash;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.torch.player.AdEventListener;
import com.ak.torch.core.ad.AdData;
import com.bytedance.bdtracker.ExtendedStatusListener;
import com.bytedance.bdtracker.ViewEventListener;
import com.bytedance.bdtracker.ViewExposureTracker;

/**
 * 开屏广告视图
 */
public final class SplashAdView2 extends FrameLayout implements View.OnClickListener, ViewEventListener {

    private ScreenReceiver screenReceiver;
    /**
     * Written by window visibility changes and by detach, and read by ScreenReceiver, so screen
     * events only affect a view whose window is visible.
     */
    private boolean visible = false;

    AdData ad;
    private ViewExposureTracker exposureTracker;
    private ExtendedStatusListener splashCallback;

    private SplashAdLayout adView;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * video constructor hands it to SplashAdLayout.
     */
    private AdEventListener adListener = new SplashAdListener(this);

    public SplashAdView2(@NonNull Context context, AdData ad, ExtendedStatusListener callback) {
        super(context);
        this.ad = ad;
        this.splashCallback = callback;
        adView = new SplashAdLayout(context, ad);
        setupViews();
    }

    public SplashAdView2(Context context, AdData ad, ExtendedStatusListener callback, boolean isAutoPlay) {
        super(context);
        this.ad = ad;
        this.splashCallback = callback;
        adView = new SplashAdLayout(context, ad.getExtJson().optString("ext_text"), ad.getMediaInfo(), adListener, isAutoPlay);
        setupViews();
    }

    private void setupViews() {
        setOnClickListener(this);
        addView(adView);
        // This view is both the tracked view and the listener that receives onShow and onError.
        exposureTracker = new ViewExposureTracker(this, this);
        exposureTracker.enable().checkVisibility();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        exposureTracker.startTracking();
        if (ad.isVideo()) {
            // The receiver is registered only for video ads, which is why detach unregisters only
            // when it is non-null; each attach creates a fresh receiver.
            screenReceiver = new ScreenReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            getContext().registerReceiver(screenReceiver, filter);
        }
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        exposureTracker.stopTracking();
        // Detaching pauses the video and clears the visible flag, the same as the not-visible
        // branch of onWindowVisibilityChanged.
        adView.pauseAd();
        visible = false;
        if (screenReceiver != null) {
            getContext().unregisterReceiver(screenReceiver);
        }
    }

    @Override
    protected final void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        exposureTracker.checkVisibility();
    }

    @Override
    public final void onClick(View v) {
        // Reports the click with this view and a null first argument, then notifies the callback
        // through onResumeStatus, the same hook the activity splash calls after a click.
        ad.getAdConfig().reportClick(null, this);
        if (splashCallback != null) {
            splashCallback.onResumeStatus();
        }
    }

    @Override
    public final void onShow(View view) {
        // The template is set before reportShow so the impression carries it, as in the activity
        // splash.
        if (!TextUtils.isEmpty(adView.getTemplate())) {
            ad.getAdConfig().setTemplate(adView.getTemplate());
        }
        ad.getAdConfig().reportShow(SplashAdView2.this, false, 0);
        if (splashCallback != null) {
            splashCallback.onStart();
        }
    }

    @Override
    public final void onError(int errorCode, String errorMessage) {

    }

    @Override
    protected final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Only video ads react. VISIBLE resumes the video and any other state pauses it, the same
        // pairing the screen receiver uses.
        if (!ad.isVideo()) {
            return;
        }
        if (visibility == VISIBLE) {
            visible = true;
            adView.resumeAd();
        } else {
            visible = false;
            adView.pauseAd();
        }
    }

    final class ScreenReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Screen off while visible pauses the video. Unlock (user present) while visible
            // resumes it. Screen on alone does nothing and waits for unlock.
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_OFF:
                    if (visible) {
                        adView.pauseAd();
                    }
                    break;
                case Intent.ACTION_SCREEN_ON:
                    break;
                case Intent.ACTION_USER_PRESENT:
                    if (visible) {
                        adView.resumeAd();
                    }
                    break;
            }
        }
    }
}
