package com.ak.torch.core.loader.view.splash;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.bytedance.bdtracker.AdConfig;
import com.bytedance.bdtracker.ErrorFinishListener;

/**
 * Follows the Activity a splash is shown in (mode 1) while the splash is up, and ends the splash:
 * dismiss() hides it (onAdHidden) and tells the listener it is over (onPauseStatus). Coming back
 * to the Activity after leaving it (a click) ends the splash too.
 */
abstract class BaseSplashController implements Application.ActivityLifecycleCallbacks {
    /** The splash ad this controller ends (DismissTask reads its duration). */
    SplashAdView adView;
    private final Activity activity;
    private final ErrorFinishListener listener;
    private boolean paused;
    private boolean dismissed;

    BaseSplashController(Activity activity, ErrorFinishListener listener, AdConfig adConfig) {
        this.activity = activity;
        this.listener = listener;
    }

    final void register() {
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    final void dismiss() {
        if (dismissed) {
            return;
        }
        dismissed = true;
        activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        onAdHidden();
        if (listener != null) {
            listener.onPauseStatus();
        }
    }

    abstract void onAdHidden();

    @Override
    public void onActivityPaused(Activity activity) {
        paused |= activity == this.activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (paused && activity == this.activity) {
            dismiss();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == this.activity) {
            activity.getApplication().unregisterActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
