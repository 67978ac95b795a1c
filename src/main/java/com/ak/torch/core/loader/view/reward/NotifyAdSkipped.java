/*
 * Posted to the UI thread for status 84 or 85; calls the listener's onPause.
 */
package com.ak.torch.core.loader.view.reward;

final class NotifyAdSkipped implements Runnable {
    private RewardVideoAd owner;

    NotifyAdSkipped(RewardVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.adListener.onPause();
    }
}
