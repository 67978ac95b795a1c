package com.bytedance.bdtracker;

import android.content.SharedPreferences;
import android.text.TextUtils;

public final class Constants {
    public static final String S_PN = "torch";
    public static boolean testMode = false;

    public static int initTimeout = 1500;
    public static int requestTimeout = 1500;
    public static int adTimeout = 5000;
    public static int downloadTimeout = 5000;
    public static int reportTimeout = 2000;

    public static boolean enableReport = true;
    public static boolean enableCache = false;
    public static boolean debugMode = false;

    public static String[] excludedPackages;
    /** The "app installed" page after an install, and the two ad spaces it lists ads from. */
    public static boolean installedPageEnabled;
    public static String[] installedAdSpaceIds;
    /** Download notifications of the APK flow (DownloadTaskManager); the host turns them on. */
    public static boolean notifyHandlerEnabled;
    public static String providerAuthority = "";
    public static String channel = "";
    public static String appKey = "";
    public static String sdkTag = "";
    public static UrlInterceptor policy;
    /** Splash ads are also fetched ahead and kept for the day (AdApi.init). */
    public static boolean offlineEnabled;
    public static boolean positionIdsEnabled;
    public static String[] adPositionIds;
    // The torch ad server; the tree names no other host for splash (type 7) requests.
    public static String HOST_DEFAULT = "show-m.ads.example";
    public static String URL_DEFAULT = "http://show-m.ads.example/adsdk?pver=4";
    public static String HOST_TYPE7 = HOST_DEFAULT;
    public static String URL_TYPE7 = URL_DEFAULT;

    private static String fingerPrint;

    public static String getAppId() {
        return appKey;
    }

    public static String getSdkVersion() {
        return "5.4";
    }

    public static String getProviderAuthority() {
        if (TextUtils.isEmpty(providerAuthority)) {
            providerAuthority = ConfigChecker.resolveAuthority("com.ak.torch.shell.provider.TorchProvider", ".torchadsdkprovider");
        }
        return providerAuthority;
    }

    public static String getFingerPrint() {
        if (fingerPrint == null) {
            SharedPreferences preferences = AppContext.getSharedPreferences("torch_sdk_config");
            fingerPrint = preferences.getString("finger_print", "");
            if (TextUtils.isEmpty(fingerPrint)) {
                FingerprintUtil.init();
                fingerPrint = FingerprintUtil.getFingerprint();
                if (!TextUtils.isEmpty(fingerPrint)) {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("finger_print", fingerPrint);
                    editor.commit();
                } else {
                    fingerPrint = "";
                }
            }
        }
        return fingerPrint;
    }
}
