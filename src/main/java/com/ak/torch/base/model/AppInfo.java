package com.ak.torch.base.model;

/**
 * The app an ad promotes.
 */
public class AppInfo {
    public String packageName;

    AppInfo(String packageName) {
        this.packageName = packageName;
    }
}
