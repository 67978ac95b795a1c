/*
 * Posted to the UI thread after a touch on the ad; calls the listener's onResume.
 */
package com.ak.torch.core.loader.view.reward;

final class NotifyAdClicked implements Runnable {
    private RewardVideoAd owner;

    NotifyAdClicked(RewardVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.adListener.onResume();
    }
}
