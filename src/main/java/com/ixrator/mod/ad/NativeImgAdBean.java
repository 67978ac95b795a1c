package com.ixrator.mod.ad;

import android.graphics.Bitmap;

/** One native image ad: its texts, icon and the origin's logo (a URL or a bitmap) and name. */
public class NativeImgAdBean implements NativeAd {
    private final String title;
    private final String description;
    private final String iconUrl;
    private final String logoUrl;
    private final Bitmap logo;
    private final String originName;

    public NativeImgAdBean(String title, String description, String iconUrl, String logoUrl, Bitmap logo, String originName) {
        this.title = title;
        this.description = description;
        this.iconUrl = iconUrl;
        this.logoUrl = logoUrl;
        this.logo = logo;
        this.originName = originName;
    }

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getIconUrl() { return iconUrl; }
    public String getLogoUrl() { return logoUrl; }
    public Bitmap getLogo() { return logo; }
    public String getOriginName() { return originName; }
}
