/*
 * Holds an ad's app icon link, name and package name, and builds one from a response JSON node
 * through parseAppInfo. DspAdItem3 calls it for the "app" key, and DspDefaultResponse later reads
 * only the package name.
 */
package com.bytedance.bdtracker;

import org.json.JSONObject;

/** 应用基本信息 */
public class AppInfo4 {
    // 应用icon link
    private String iconUrl;
    // 应用名称
    private String name;
    // 应用包名
    private String packageName;

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * 解析DSP响应Json，返回AppInfo4对象
     *
     * @param appInfoJson 应用相关信息json对象
     * @return AppInfo4对象
     */
    public static AppInfo4 parseAppInfo(JSONObject appInfoJson) {
        // A missing node, or one that was not a JSON object, yields null, so
        // DspAdItem3.parseAdItem ends up storing a null app.
        if (appInfoJson == null) {
            return null;
        }
        AppInfo4 app = new AppInfo4();
        // Each key is read through JsonUtils2.getString, and that helper decides what an absent
        // key gives.
        app.setIconUrl(JsonUtils2.getString(appInfoJson, "icon_url"));
        app.setName(JsonUtils2.getString(appInfoJson, "name"));
        app.setPackageName(JsonUtils2.getString(appInfoJson, "package_name"));
        return app;
    }
}
