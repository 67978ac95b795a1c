/*
 * Posted to the UI thread after the ad closes; passes the stored flag to the listener's onChanged,
 * or does nothing once the listener is cleared.
 */
package com.ak.torch.core.loader.view.reward;

final class NotifyAdDismissed implements Runnable {
    private RewardVideoAd owner;
    private boolean dismissed;

    NotifyAdDismissed(RewardVideoAd owner, boolean dismissed) {
        this.owner = owner;
        this.dismissed = dismissed;
    }

    @Override
    public final void run() {
        if (owner.adListener != null) {
            owner.adListener.onChanged(dismissed);
        }
    }
}
