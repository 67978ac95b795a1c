package com.bytedance.bdtracker;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The torch SDK's application context: the app's global context.
 */
public final class AppContext {
    private AppContext() {
    }

    public static Context getContext() {
        return BaseApplication.Companion.getInstance().getGlobalContext();
    }

    public static SharedPreferences getSharedPreferences(String name) {
        return getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static NotificationManager getNotificationManager() {
        return (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
