/*
 * Holds the app details nested in an ad: icon URL, name and package name. HudongAdResponse later
 * reads packageName from it.
 */
package com.bytedance.bdtracker;

import org.json.JSONObject;

public class HudongAppInfo {
    private String iconUrl;
    private String name;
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
     * Returns null for a null object. Missing keys are read through JsonUtils.getString, with no
     * checks of its own.
     */
    public static HudongAppInfo parse(JSONObject obj) {
        if(obj == null)
            return null;

        HudongAppInfo instance = new HudongAppInfo();
        instance.setIconUrl(JsonUtils.getString(obj, "icon_url"));
        instance.setName(JsonUtils.getString(obj, "name"));
        instance.setPackageName(JsonUtils.getString(obj, "package_name"));
        return instance;
    }
}
