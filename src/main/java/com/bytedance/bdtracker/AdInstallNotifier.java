package com.bytedance.bdtracker;

import android.content.Context;
import android.content.Intent;

/**
 * Tells the app that an app it advertised has been installed: a broadcast
 * "<app package>.AD_APP_INSTALLED" inside the app, with the package in extra "package".
 */
public class AdInstallNotifier {
    private static AdInstallNotifier instance;
    private final Context context;

    private AdInstallNotifier(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdInstallNotifier getInstance(Context context) {
        if (instance == null)
            instance = new AdInstallNotifier(context);
        return instance;
    }

    public void notifyInstalled(String packageName) {
        Intent intent = new Intent(context.getPackageName() + ".AD_APP_INSTALLED");
        intent.setPackage(context.getPackageName());
        intent.putExtra("package", packageName);
        context.sendBroadcast(intent);
    }
}
