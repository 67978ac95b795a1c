package com.ak.torch.base.model;

/**
 * The app an ad promotes.
 */
public class AppInfo {
    public String packageName;
    /** Where the ad's action leads (landing page or download). */
    public String url;

    AppInfo(String packageName) {
        this.packageName = packageName;
    }

    AppInfo(String packageName, String url) {
        this.packageName = packageName;
        this.url = url;
    }
}
