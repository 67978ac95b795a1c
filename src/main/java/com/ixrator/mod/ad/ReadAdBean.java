package com.ixrator.mod.ad;

import android.graphics.Bitmap;
import android.view.View;

import java.util.List;

/**
 * One native ad of the reading page: its texts, interaction type (1 downloads an app), image mode
 * (5 is a video, shown by its view), image URLs and the origin's logo (a bitmap or a URL).
 */
public class ReadAdBean implements NativeAd {
    private final String title;
    private final String description;
    private final int interactionType;
    private final int imageMode;
    private final View videoView;
    private final List<String> imageUrls;
    private final Bitmap logo;
    private final String logoUrl;

    public ReadAdBean(String title, String description, int interactionType, int imageMode, View videoView,
                      List<String> imageUrls, Bitmap logo, String logoUrl) {
        this.title = title;
        this.description = description;
        this.interactionType = interactionType;
        this.imageMode = imageMode;
        this.videoView = videoView;
        this.imageUrls = imageUrls;
        this.logo = logo;
        this.logoUrl = logoUrl;
    }

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public int getInteractionType() { return interactionType; }
    public int getImageMode() { return imageMode; }
    public View getVideoView() { return videoView; }
    public List<String> getImageUrls() { return imageUrls; }
    public Bitmap getLogo() { return logo; }
    public String getLogoUrl() { return logoUrl; }
}
