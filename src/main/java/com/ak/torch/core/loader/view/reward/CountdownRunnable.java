package com.ak.torch.core.loader.view.reward;

/**
 * The value is in milliseconds despite its name; 15000 shows as "15秒".
 */
final class CountdownRunnable implements Runnable {
    private RewardVideoActivity owner;
    private int seconds;

    CountdownRunnable(RewardVideoActivity owner, int seconds) {
        this.owner = owner;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        owner.countdownButton.setCountdownText(seconds / 1000 + "秒");
        // Attaches the countdown view only once, so repeated ticks do not add it twice.
        if (owner.countdownButton.getParent() == null) {
            owner.root.addView(owner.countdownButton);
        }
    }
}
