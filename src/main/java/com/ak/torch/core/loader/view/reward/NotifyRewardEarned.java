/*
 * Posted to the UI thread for status 81, which is sent when playback starts; calls the listener's
 * onReady.
 */
package com.ak.torch.core.loader.view.reward;

final class NotifyRewardEarned implements Runnable {
    private RewardVideoAd owner;

    NotifyRewardEarned(RewardVideoAd owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.adListener.onReady();
    }
}
