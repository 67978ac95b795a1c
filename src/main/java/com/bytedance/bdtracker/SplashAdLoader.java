/*
 * Runs one splash load in a mode chosen at construction. Mode 0 prefers the offline splash cache
 * and goes online when it has nothing usable, mode 1 answers from the cache alone, and other modes
 * do nothing. The online result handler and the timeout both return through notifyFailure, which
 * still prefers a successful cached entry.
 */
package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdRequestBuilder;
import com.ak.torch.base.model.DownloadResult;
import com.ak.torch.core.ad.AdData;
import com.ak.torch.plak.OfflineSplashCache;

public final class SplashAdLoader implements SplashLoadTask {
    /**
     * Last offline cache lookup; notifyFailure and deliverCachedResult read it.
     */
    private DownloadResult<AdData> cached;
    AdLoadCallback<AdData> callback;
    AdRequestBuilder request;
    private int loadMode;

    public SplashAdLoader(AdRequestBuilder requestBuilder, int i, AdLoadCallback<AdData> adLoadCallback) {
        this.request = requestBuilder;
        this.loadMode = i;
        this.callback = adLoadCallback;
    }

    @Override
    public final void onTimeout() {
        notifyFailure(11000013, "splash_time_out", true);
    }

    @Override
    public final void start() {
        // Without a network, every mode fails at once with "network not connected".
        if (NetworkUtil.isNetworkAvailable()) {
            switch (this.loadMode) {
                case 0:
                    if (OfflineSplashCache.has(this.request.getAdSpace().getAdSpaceId())) {
                        this.cached = OfflineSplashCache.get(this.request.getAdSpace().getAdSpaceId());
                        // A cache entry that exists but did not succeed triggers the online task.
                        if (!deliverCachedResult()) {
                            TaskExecutor.getInstance().execute(new OnlineSplashTask(this, "online_splash"));
                            return;
                        }
                        return;
                    }
                    TaskExecutor.getInstance().execute(new OnlineSplashFallbackTask(this, "online_splash"));
                    // The cache is still read here; notifyFailure uses it when the online request
                    // fails.
                    this.cached = OfflineSplashCache.get(this.request.getAdSpace().getAdSpaceId());
                    return;
                case 1:
                    this.cached = OfflineSplashCache.get(this.request.getAdSpace().getAdSpaceId());
                    if (this.cached.status == DownloadResult.ResultStatus.SUCCESS) {
                        if (this.cached.data.getAdConfig().getSlotInfo().getAd().isFromCache()) {
                            this.callback.onAdBackup(new AdLoadCallback.AdResponse(false, -1, this.cached.data));
                            return;
                        } else {
                            this.callback.onAdLoaded(new AdLoadCallback.AdResponse(1, false, this.cached.data));
                            return;
                        }
                    }
                    this.callback.reportFailure(1, false, this.cached.code, this.cached.message);
                    return;
                default:
                    return;
            }
        }
        this.callback.reportFailure(1, true, 11000004, "network not connected");
    }

    final void notifyFailure(int i, String str, boolean z) {
        if (!deliverCachedResult()) {
            // A timeout (z true) raises onError. Other failures are reported only when a cache
            // entry exists with FAILURE status, so with no entry nothing is reported.
            if (z) {
                this.callback.onError(i, str);
            } else if (this.cached != null && this.cached.status == DownloadResult.ResultStatus.FAILURE) {
                this.callback.reportFailure(1, true, i, str);
            }
        }
    }

    private boolean deliverCachedResult() {
        if (this.cached == null || this.cached.status != DownloadResult.ResultStatus.SUCCESS) {
            return false;
        }
        // Entries marked from-cache go out as backup with code -1, others as loaded. Both carry
        // false for the flag that the online result handler sets to true.
        if (this.cached.data.getAdConfig().getSlotInfo().getAd().isFromCache()) {
            this.callback.onAdBackup(new AdLoadCallback.AdResponse(false, -1, this.cached.data));
        } else {
            this.callback.onAdLoaded(new AdLoadCallback.AdResponse(1, false, this.cached.data));
        }
        return true;
    }
}
