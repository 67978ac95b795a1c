package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle (穿山甲) ad SDK: only the members the app calls. */
public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
