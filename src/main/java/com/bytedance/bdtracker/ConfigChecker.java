package com.bytedance.bdtracker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

/**
 * Package checks of the torch SDK.
 */
public final class ConfigChecker {
    private ConfigChecker() {
    }

    /** Package name of an APK file, or null when it is not a readable APK. */
    public static String getApkPackageName(String apkPath) {
        PackageInfo info = AppContext.getContext().getPackageManager().getPackageArchiveInfo(apkPath, 0);
        return info == null ? null : info.packageName;
    }

    /** Authority of the host's provider class, or the package name plus the suffix when not declared. */
    public static String resolveAuthority(String providerClass, String suffix) {
        Context context = AppContext.getContext();
        try {
            ProviderInfo info = context.getPackageManager().getProviderInfo(new ComponentName(context, providerClass), 0);
            return info.authority;
        } catch (Exception e) {
            return context.getPackageName() + suffix;
        }
    }

    /** Whether the user lets the app post notifications. */
    public static boolean isEnabled() {
        return NotificationManagerCompat.from(AppContext.getContext()).areNotificationsEnabled();
    }

    /** Whether notifications must go through a channel (the app targets Android 8 or later). */
    public static boolean isChannelSupported() {
        return AppContext.getContext().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O;
    }

    public static boolean isInstalled(String packageName) {
        try {
            AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Starts the installed app's launcher screen; false when it has none. */
    public static boolean launchApp(String packageName) {
        Intent intent = AppContext.getContext().getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return false;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppContext.getContext().startActivity(intent);
        return true;
    }

    /** Whether the installed package has been disabled by the user. */
    public static boolean isDisabled(String packageName) {
        try {
            return !AppContext.getContext().getPackageManager().getApplicationInfo(packageName, 0).enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(String packageName) {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getVersionCode(String packageName) {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppLabel(String packageName) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        try {
            return String.valueOf(pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Starts the prepared intent from the app context. */
    public static void prepareIntent(Intent intent) {
        AppContext.getContext().startActivity(intent);
    }
}
