/*
 * Public entry point for ad operations, held as one lazily created instance; each method passes
 * its arguments with a fixed action code to ServiceProxy.dispatch.
 */
package com.bytedance.bdtracker;

import android.app.Activity;
import android.support.annotation.Nullable;

import org.json.JSONObject;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.AdSlotInfo;

/**
 * 公开接口汇总入口
 */
public class TorchAdManager extends ServiceProxy {
    private static volatile TorchAdManager instance;

    private TorchAdManager() {

    }

    public static TorchAdManager getInstance() {
        if (instance == null) {
            synchronized (TorchAdManager.class) {
                if (instance == null) {
                    instance = new TorchAdManager();
                }
            }
        }
        return instance;
    }

    public final void loadInterstitial(AdRequestBuilder request, Activity activity, AdLoadCallback adLoadCallback, ErrorFinishListener errorFinishListener) {
        dispatch(102016, request, activity, adLoadCallback, errorFinishListener);
    }

    /**
     * Null when the router cannot be loaded or returns nothing for action 102007; a result of
     * another type throws ClassCastException.
     */
    @Nullable
    public final AdSlotInfo getAdData(int platformId, JSONObject jsonObject) {
        return (AdSlotInfo) dispatch(102007, platformId, jsonObject);
    }

}
