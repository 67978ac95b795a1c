package com.bytedance.bdtracker;

/** What a NativeImageAdView tells its host. */
public interface AdNativeImgListener {
    void onAdShow(Object ad);

    void onAdError(Object ad, String message);

    void onAdClick(Object ad);

    void onAdClose(Object ad);
}
