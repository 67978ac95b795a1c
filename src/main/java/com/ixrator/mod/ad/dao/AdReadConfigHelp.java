package com.ixrator.mod.ad.dao;

import android.content.Context;

import com.bytedance.bdtracker.BaseApplication;

/** The ad read config: values by key, kept in the app's private "ad_read_config" preferences. */
public class AdReadConfigHelp {
    private static final AdReadConfigHelp sInstance = new AdReadConfigHelp();

    public static AdReadConfigHelp getsInstance() {
        return sInstance;
    }

    public String getValueByKey(String key) {
        return BaseApplication.instance.globalContext.getSharedPreferences("ad_read_config", Context.MODE_PRIVATE).getString(key, null);
    }
}
