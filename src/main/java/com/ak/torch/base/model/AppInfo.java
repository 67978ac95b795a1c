package com.ak.torch.base.model;

/**
 * The app an ad promotes.
 */
public class AppInfo {
    public String packageName;
    /** Where the ad's action leads (landing page or download). */
    public String url;
    /** The app's name and its APK's MD5 (a download ad's). */
    public String name;
    public String md5;

    AppInfo(String packageName) {
        this.packageName = packageName;
    }

    AppInfo(String packageName, String url) {
        this.packageName = packageName;
        this.url = url;
    }
}
