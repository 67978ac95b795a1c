/*
 * Follows the same request and delivery flow as the non-preload loader, except that every returned
 * slot is wrapped and delivered whether valid or not. The validity check here only decides which
 * slots are cached and registered by key. Results and failures reach the callback tagged the same
 * way as in that loader.
 */
package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.core.ad.TypedAdItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class AdDataPreloadLoader implements AdResultListener, AdSourceLoaderApi {
    private AdLoadCallback<List<TypedAdItem>> callback;
    private AdRequestBuilder request;

    public AdDataPreloadLoader(AdRequestBuilder requestBuilder, AdLoadCallback<List<TypedAdItem>> adLoadCallback) {
        this.request = requestBuilder;
        this.callback = adLoadCallback;
    }

    @Override
    public final void onAdsLoaded(List<AdSlotInfo> list) {
        if (list == null || list.isEmpty()) {
            onFailed(11000005, "no data");
        } else if (this.callback != null) {
            List arrayList = new ArrayList();
            for (AdSlotInfo adSlotInfo : list) {
                AdConfig adUnit = new TypedClickAdView(adSlotInfo, this.request.getAdType());
                // Added before the validity check, so an invalid slot still reaches the callback;
                // for three slots with one invalid, three items are delivered and two are cached.
                arrayList.add(new TypedAdItem(adUnit));
                if (adUnit.isValid()) {
                    AdCache.cache(adSlotInfo);
                    WeakDbCache.put(adUnit.getKey(), adUnit);
                }
            }
            if (arrayList.size() == 0) {
                onFailed(11000005, "no data");
            } else {
                this.callback.onAdLoaded(new AdLoadCallback.AdResponse(1, true, arrayList));
            }
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        if (this.callback != null) {
            this.callback.reportFailure(1, true, code, message);
        }
    }

    /**
     * Sends the request with this object as listener; results come back through onAdsLoaded or
     * onFailed.
     */
    @Override
    public final void load() {
        new AdRequestCallback(new ApiAdRequest(this.request), this).request();
    }

    @Override
    public final void onRawResponse(JSONObject response) {
    }
}
