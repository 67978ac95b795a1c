/*
 * Drives the activity-mode splash. The constructor sets up the lifecycle tracker and posts
 * InitRunnable to the UI thread, which fills the view fields here. Touches record the down and up
 * points and feed the gesture detector. Clicks handle the ad with those points and then post
 * ResumeRunnable. Countdown end, video completion and activity pause go through the countdown view
 * and ActivityLifecycleTracker, whose dismiss closes the splash.
 */
package com.ak.torch.core.loader.view.splash;

import android.app.Activity;
import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ak.torch.player.AdEventListener;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.core.ad.AdData;
import com.bytedance.bdtracker.AdActionHelper;
import com.bytedance.bdtracker.AdConfig;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.ErrorFinishListener;

import java.lang.ref.WeakReference;

public final class SplashController implements View.OnClickListener,
        View.OnTouchListener,
        CountdownSkipView.SkipListener {

    /**
     * Set by onTouch for the latest ACTION_DOWN and ACTION_UP; both stay null until a touch
     * arrives, and handleAdClick passes them on as they are.
     */
    private Point downPoint, upPoint;

    WeakReference<Activity> activityRef;
    ErrorFinishListener splashListener;
    AdData ad;

    ViewGroup container;
    GestureDetector gestureDetector;

    ViewClickCallback listener;
    ActivityLifecycleTracker activityCallback;
    CountdownSkipView countdownView;
    AppInfoHeader infoView;
    SplashAdLayout contentView;
    RelativeLayout contentLayout;
    /**
     * The last progress position from ControllerPlayListener, reported with the video event when
     * the countdown cuts playback off.
     */
    int position = 0;

    AdEventListener playListener = new ControllerPlayListener(this);

    public SplashController(WeakReference<Activity> activityRef,
                            AdData ad,
                            String title,
                            String subtitle,
                            View customView,
                            ErrorFinishListener finishListener,
                            boolean isAutoPlay,
                            ViewClickCallback listener) {

        this.activityRef = activityRef;
        this.ad = ad;
        this.splashListener = finishListener;
        // Built here, before InitRunnable runs, so it exists when InitRunnable calls register and
        // when the listeners call dismiss.
        this.activityCallback = new ActivityLifecycleTracker(this.activityRef.get(), splashListener, ad.getAdConfig());
        this.listener = listener;
        AppContext.runOnUiThread(new InitRunnable(this, title, subtitle, isAutoPlay, customView, ad));
    }

    @Override
    public final void onClick(View view) {
        AdSlotInfo slotInfo = ad.getAdConfig().getSlotInfo();
        int adtype = ad.getAdConfig().getAdInfo().getAdType();
        int style = ad.getAdConfig().getAdInfo().getStyle();
        // For ad type 1 with style 122, the slot's landing page is tried first and the normal
        // click runs only if opening it fails; every other ad goes straight to handleAdClick.
        if (adtype == 1 && style == 122) {
            if (!AdActionHelper.openLandingPage(slotInfo)) {
                handleAdClick();
            }
        } else {
            handleAdClick();
        }
        AppContext.runOnUiThread(new ResumeRunnable(this));
    }

    private void handleAdClick() {
        ad.getAdConfig().setClickType(0);
        ad.handleClick(activityRef.get(), contentLayout, downPoint, upPoint);
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint = new Point((int) event.getX(), (int) event.getY());
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upPoint = new Point((int) event.getX(), (int) event.getY());
        }
        // When the detector returns true, the event is consumed and the view's own click handling
        // does not run for it.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public final void onCountdownFinished() {
        // If the countdown runs out while a video is playing, the video is paused and a video
        // event with the stored position is reported before the splash is dismissed.
        if (ad.isVideo()) {
            if (contentView != null) {
                if (contentView.isPlaying()) {
                    contentView.pauseAd();
                    ad.getAdConfig().reportVideoEvent(84, position, 0);
                }
            }
        }
        if (countdownView != null) {
            activityCallback.dismiss();
        }
    }

    /**
     * Takes its lifecycle hooks from BaseSplashController; it only adds stopping the countdown
     * timer when the activity pauses, and leaves onAdHidden empty.
     */
    final class ActivityLifecycleTracker extends BaseSplashController {

        private SplashController controller;

        public ActivityLifecycleTracker(Activity activity, ErrorFinishListener splashListener, AdConfig adConfig) {
            super(activity, splashListener, adConfig);
            controller = SplashController.this;
        }

        @Override
        public final void onActivityPaused(Activity activity) {
            super.onActivityPaused(activity);
            if (controller.countdownView != null) {
                controller.countdownView.stopTimer();
            }
        }

        @Override
        public final void onAdHidden() {
        }
    }
}
