package com.bytedance.bdtracker;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the installed page shows it: icon, name, version and size.
 */
public class AppInfo2 {
    private Drawable icon;
    private String name;
    private String versionName;
    private String size;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
