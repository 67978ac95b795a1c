package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Context;

import com.ak.base.log.AdLogger;

import java.util.Arrays;

/**
 * The torch SDK's start and its few calls into the services (AdApi, AdStatsReporter,
 * AdViewFactory): init finds the platform modules and starts the settings update; stats events go
 * to the SDK log (the tree names no stats address).
 */
public final class AdSdkBridge {
    private static final AdSdkBridge INSTANCE = new AdSdkBridge();
    private boolean started;

    public static AdSdkBridge getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (started) {
            return;
        }
        started = true;
        AppContext.init(context);
        ModuleLoader.loadModules();
        TorchAdManager.getInstance().dispatch(103001);
    }

    /** Starts the SDK with the app's context unless AdApi.init did. */
    public static void init() {
        INSTANCE.init(AppContext.getContext());
    }

    public void setChannel(String channel) {
        Constants.channel = channel;
    }

    public void loadConfig(AdEventCallback callback) {
        TorchAdManager.getInstance().dispatch(103001);
        callback.onEvent();
    }

    public static void send(Object... event) {
        AdLogger.info("stats " + Arrays.toString(event));
    }

    public static void sendError(Object... event) {
        AdLogger.w("stats error " + Arrays.toString(event));
    }

    /** The video player of a cached ad (method 103004). */
    public static AdInvoker createAdInvoker(Activity activity, String adKey, boolean autoStart) {
        return (AdInvoker) TorchAdManager.getInstance().dispatch(103004, activity, adKey, autoStart);
    }
}
