/*
 * Makes the owner's shared countdown view accept clicks once this runnable is executed.
 */
package com.ak.torch.core.loader.view.reward;

final class EnableClickRunnable implements Runnable {
    private SdkInitializer owner;

    EnableClickRunnable(SdkInitializer owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.countdownView.setClickable(true);
    }
}
