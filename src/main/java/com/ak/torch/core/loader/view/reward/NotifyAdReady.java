/*
 * Task callable submitted by RewardVideoAd.onTitleReceived; reports success to the listener with
 * the string received there, which is also the adCache key.
 */
package com.ak.torch.core.loader.view.reward;

import java.util.concurrent.Callable;

final class NotifyAdReady implements Callable {
    private RewardVideoAd owner;
    private String adId;

    NotifyAdReady(RewardVideoAd owner, String title) {
        this.owner = owner;
        this.adId = title;
    }

    @Override
    public final Object call() {
        if (owner.adListener != null) {
            owner.adListener.onSuccess(adId);
        }
        return null;
    }
}
