/*
 * Creates a NativeAdView around an invoker obtained from AdSdkBridge. The two-argument overload
 * passes autoStart as true. The result is null when the activity is null, when the bridge returns
 * no invoker, or when anything throws.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ak.base.log.AdLogger;

public final class AdViewFactory {

    @Nullable
    public static NativeAdView getAdView(@NonNull Activity activity, String adSpaceId) {
        return getAdView(activity, adSpaceId, true);
    }

    @Nullable
    public static NativeAdView getAdView(@NonNull Activity activity, String adSpaceId,
                                         boolean autoStart) {
        // Every Throwable from init or createAdInvoker is swallowed, so a failure shows up only as
        // a null result.
        try {
            if (activity == null) {
                AdLogger.debug("activity is null...");
                return null;
            }
            AdSdkBridge.init();
            final AdInvoker creator = AdSdkBridge.createAdInvoker(activity, adSpaceId, autoStart);
            return creator == null ? null : new NativeAdView(creator);
        } catch (Throwable throwable) {
        }
        return null;
    }
}
