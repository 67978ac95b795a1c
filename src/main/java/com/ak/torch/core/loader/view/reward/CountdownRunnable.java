/*
 * Shows the remaining whole seconds on the page's countdown button, and adds the button to the
 * root layout the first time it runs.
 */
package com.ak.torch.core.loader.view.reward;

/**
 * The duration is in milliseconds; 15000 shows as "15秒".
 */
final class CountdownRunnable implements Runnable {
    private RewardVideoActivity owner;
    private int durationMs;

    CountdownRunnable(RewardVideoActivity owner, int durationMs) {
        this.owner = owner;
        this.durationMs = durationMs;
    }

    @Override
    public final void run() {
        // Integer division drops the remainder, so 14999 ms shows as 14.
        owner.countdownButton.setCountdownText(durationMs / 1000 + "秒");
        // Android throws if a view that already has a parent is added again, so later runs only
        // update the text.
        if (owner.countdownButton.getParent() == null) {
            owner.root.addView(owner.countdownButton);
        }
    }
}
