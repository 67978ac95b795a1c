package com.bytedance.sdk.openadsdk;

import android.content.Context;

/** Stand-in for the Pangle (穿山甲) ad SDK: only the members the app calls. */
public class TTAdManager {
    public void requestPermissionIfNecessary(Context context) {
    }

    public String getSDKVersion() {
        return "stand-in";
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}
