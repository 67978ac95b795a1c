/*
 * An eagerly created singleton that reads the app's version name from the package manager, using
 * BaseApplication's global context.
 */
package com.teltaza.base.tools;

import android.content.Context;
import android.content.pm.PackageManager;

import com.bytedance.bdtracker.BaseApplication;

/**
 * Facts about the installed app.
 */
public class PhoneStatusManager {
    private static final PhoneStatusManager INSTANCE = new PhoneStatusManager();

    public static PhoneStatusManager getInstance() {
        return INSTANCE;
    }

    public String getAppVersionName() {
        Context context = BaseApplication.instance.globalContext;
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing versionName and an unknown package both give an empty string, so callers
            // never receive null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
