/*
 * Posted to the UI thread on every progress tick during the countdown, so taps on the countdown
 * button do nothing.
 */
package com.ak.torch.core.loader.view.reward;

final class DisableCloseClick implements Runnable {
    private RewardVideoActivity activity;

    DisableCloseClick(RewardVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.countdownButton.setClickable(false);
    }
}
