package com.moduyues.freereader;

import android.app.Application;

import com.bytedance.bdtracker.AdLogger;
import com.bytedance.bdtracker.BaseApplication;
import com.bytedance.bdtracker.EventInitializer;
import com.bytedance.bdtracker.PullLiveController;
import com.bytedance.bdtracker.SessionTracker;
import com.ixrator.app.service.ServiceKeeper;
import com.ixrator.lib.base.app.user.UserManager;

/**
 * The app's Application: starts the app-wide base, the event SDK, the session tracker and the
 * schedule service's keeper; leaving the foreground starts the torch's pull-live wakes.
 */
public class ReaderApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new BaseApplication(this, new BaseApplication.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean value) {
                AdLogger.debug(BaseApplication.TAG, "foreground: " + value);
                if (!value) {
                    PullLiveController.getInstance().onBackground();
                }
            }
        }).init();
        // The splash's start-up init reads the user too; a push can start the app without the splash.
        UserManager.getInstance().init();
        EventInitializer.initEvent(this);
        SessionTracker.getInstance().register(this);
        ServiceKeeper.start(this);
    }
}
