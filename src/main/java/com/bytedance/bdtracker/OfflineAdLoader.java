/*
 * Sends an ApiAdRequest for the stored request builder through AdRequestCallback and lets
 * OfflineAdCallback deliver the parsed slots, the raw config or the failure to callback. Each load
 * builds a new request object, so its cached key and uid start empty.
 */
package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.AdSlotInfo;

import java.util.List;

public final class OfflineAdLoader implements AdSourceLoaderApi {
    private AdRequestBuilder space;
    AdLoadCallback<List<AdSlotInfo>> callback;

    public OfflineAdLoader(AdRequestBuilder space, AdLoadCallback<List<AdSlotInfo>> callback) {
        this.space = space;
        this.callback = callback;
    }

    @Override
    public final void load() {
        new AdRequestCallback(new ApiAdRequest(this.space), new OfflineAdCallback(this))
                .request();
    }
}
