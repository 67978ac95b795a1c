package com.moduyues.freereader;

import android.app.Application;

import com.bytedance.bdtracker.AdLogger;
import com.bytedance.bdtracker.BaseApplication;

/**
 * The app's Application: starts the app-wide base.
 */
public class ReaderApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new BaseApplication(this, new BaseApplication.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean value) {
                AdLogger.debug(BaseApplication.TAG, "foreground: " + value);
            }
        }).init();
    }
}
