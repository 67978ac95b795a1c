package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (穿山甲) ad SDK: only the members the app calls. */
public class TTImage {
    private final String url;

    TTImage(String url) {
        this.url = url;
    }

    public String getImageUrl() { return url; }
    public int getWidth() { return 690; }
    public int getHeight() { return 388; }
}
