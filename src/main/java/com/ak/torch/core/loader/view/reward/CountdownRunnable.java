/*
 * Shows a countdown value on the owner's shared countdown view and attaches that view to the root
 * layout the first time it runs.
 */
package com.ak.torch.core.loader.view.reward;

final class CountdownRunnable implements Runnable {
    private SdkInitializer owner;
    private int seconds;

    CountdownRunnable(SdkInitializer owner, int seconds) {
        this.owner = owner;
        this.seconds = seconds;
    }

    @Override
    public final void run() {
        // The stored value goes through integer division by 1000, so 5999 is shown as "5秒".
        owner.countdownView.showText(seconds / 1000 + "秒");
        // addView fails for a view that already has a parent, so the view is added only once.
        if (owner.countdownView.getParent() == null) {
            owner.rootLayout.addView(owner.countdownView);
        }
    }
}
