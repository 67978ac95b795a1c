/*
 * Makes the page's countdown button accept clicks when it runs.
 */
package com.ak.torch.core.loader.view.reward;

final class EnableClickRunnable implements Runnable {
    private RewardVideoActivity owner;

    EnableClickRunnable(RewardVideoActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.countdownButton.setClickable(true);
    }
}
