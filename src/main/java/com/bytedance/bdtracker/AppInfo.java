/*
 * Carries the app name, package name and version for the app block of a bid request and writes
 * them under the app_name, package_name and app_version keys.
 */
package com.bytedance.bdtracker;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * "app":{
 * "app_name":"xxx",
 * "package_name":"xxx",
 * "app_version":"1.1.1"
 * }
 */
public class AppInfo {

    private String appName; // APP名称
    private String packageName; // APP包名
    private String appVersion; // APP版本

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
     * Null or empty input yields null rather than an empty array, and null list entries are
     * skipped.
     */
    public static JSONArray toJsonArray(List<AppInfo> arr) {
        if (arr == null || arr.isEmpty()) {
            return null;
        }
        JSONArray array = new JSONArray();
        for (AppInfo obj : arr) {
            JSONObject app = toJsonObject(obj);
            if (app != null) {
                array.put(app);
            }
        }
        return array;
    }

    /**
     * A field left null is omitted from the output, because org.json removes a key put with a null
     * value. On an exception the stack trace is printed and the object built so far is returned.
     */
    public static JSONObject toJsonObject(AppInfo obj) {
        if (obj == null) {
            return null;
        }
        JSONObject app = new JSONObject();
        try {
            app.put("app_name", obj.getAppName());
            app.put("package_name", obj.getPackageName());
            app.put("app_version", obj.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return app;
    }
}
