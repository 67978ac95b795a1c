package com.bytedance.bdtracker;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;

import com.ak.base.log.AdLogger;

import java.io.File;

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

    /** The installed package's info, or null when it is not installed. */
    public static PackageInfo getPackageInfo(String packageName) {
        try {
            return AppContext.getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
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

    /**
     * Hands a downloaded APK to the system installer, shared through the provider of the authority:
     * 1 through the install-package Intent (the install API), 2 through a view of the package file,
     * 0 when it could not start. Opening the app afterwards is ApkInstaller's, on the install.
     */
    public static int install(File apk, String authority, boolean useInstallApi, boolean openAfterInstall) {
        Context context = AppContext.getContext();
        try {
            Intent intent = new Intent(useInstallApi ? Intent.ACTION_INSTALL_PACKAGE : Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(context, authority, apk), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
            return useInstallApi ? 1 : 2;
        } catch (Exception e) {
            AdLogger.logThrowable(e);
            return 0;
        }
    }

    /** Starts the prepared intent from the app context. */
    public static void prepareIntent(Intent intent) {
        AppContext.getContext().startActivity(intent);
    }
}
