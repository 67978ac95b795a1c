/*
 * Carries the requesting app's name, package name and version for the bid request and serializes
 * them. BidRequest3.toJson calls toJson to fill its app object, and toJsonArray serializes a list
 * the same way. Dsp360Request fills all three fields from the DSP config.
 */
package com.bytedance.bdtracker;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App信息
 */

public class AppInfo3 {

    /**
     * 媒体名称
     */
    private String appName;

    /**
     * APP包名
     */
    private String packageName;

    /**
     * APP版本
     */
    private String appVersion;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Returns null for a null or empty list instead of an empty array, and skips null elements.
     */
    public static JSONArray toJsonArray(List<AppInfo3> plist) {
        JSONArray array = null;
        if (plist != null && !plist.isEmpty()) {
            array = new JSONArray();
            for (AppInfo3 appInfo3 : plist) {
                JSONObject jObject = toJson(appInfo3);
                if (jObject != null) {
                    array.put(jObject);
                }
            }
        }
        return array;
    }

    /**
     * A null bean gives null. Each of app_name, package_name and app_version is written only when
     * its value is non-null, since org.json drops null puts. Errors are printed, and the object
     * built so far is returned.
     */
    public static JSONObject toJson(AppInfo3 bean) {
        if (bean == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("app_name", bean.getAppName());
            json.put("package_name", bean.getPackageName());
            json.put("app_version", bean.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
