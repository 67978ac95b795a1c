/*
 * Tracks whether the app has any started Activity by counting onActivityStarted calls minus
 * onActivityStopped calls. It tells a listener when the count goes from 0 to 1 (foreground) or
 * falls back to 0 (background). start stores the listener and registers the callbacks; stop
 * unregisters them but does not reset the counter.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForegroundMonitor {

    private ForegroundListener listener;

    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        // One counter is shared by all activities. When switching between activities, Android
        // starts the new one before it stops the old one, so the count passes through 2 and never
        // reaches 0.
        private int startedCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            // Only the first started activity fires the event: a change from 0 to 1 calls
            // onForeground, while a change from 1 to 2 does not.
            if (startedCount == 1 && listener != null) {
                // 从后台进入前台
                listener.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            if (startedCount == 0 && listener != null) {
                // 从前台到后台
                listener.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public void start(Application application, ForegroundListener listener) {
        // The listener is set before registration so that the first callback already sees it.
        this.listener = listener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void stop(Application application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public interface ForegroundListener {

        void onForeground();

        void onBackground();
    }
}
