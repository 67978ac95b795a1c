/*
 * Callable run on the bolts UI thread executor after a playable ad loads; it passes the ad's key
 * to the owner's listener, or does nothing when no listener is set.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.torch.core.ad.RewardAd;
import com.bytedance.bdtracker.AdLoadCallback;

import java.util.concurrent.Callable;

final class NotifyAdLoaded implements Callable {
    private RewardAdLoader loader;
    private AdLoadCallback.AdResponse result;

    NotifyAdLoaded(RewardAdLoader loader, AdLoadCallback.AdResponse result) {
        this.loader = loader;
        this.result = result;
    }

    @Override
    public final Object call() {
        if (loader.owner.adListener != null) {
            loader.owner.adListener.onSuccess(((RewardAd) result.data).getKey());
        }
        return null;
    }
}
