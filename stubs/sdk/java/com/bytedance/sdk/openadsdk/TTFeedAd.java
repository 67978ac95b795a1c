package com.bytedance.sdk.openadsdk;

/** Stand-in for the Pangle (穿山甲) ad SDK: only the members the app calls. */
public class TTFeedAd extends TTNativeAd {
    TTFeedAd(String codeId) {
        super(codeId);
    }
}
