/*
 * Switches the reward screen between its end state and its playing state by changing the
 * visibility of the owner's views.
 */
package com.ak.torch.core.loader.view.reward;

import android.view.View;

final class EndCardRunnable implements Runnable {
    private SdkInitializer owner;
    private boolean showEnd;

    EndCardRunnable(SdkInitializer owner, boolean showEnd) {
        this.owner = owner;
        this.showEnd = showEnd;
    }

    @Override
    public final void run() {
        // The end state hides the sound toggle, shows the cover and panel, and turns the countdown
        // into a clickable "关闭" label.
        if (showEnd) {
            owner.soundToggleView.setVisibility(View.GONE);
            owner.endCover.setVisibility(View.VISIBLE);
            owner.endPanel.setVisibility(View.VISIBLE);
            owner.countdownView.showText("关闭");
            owner.countdownView.setClickable(true);
        } else {
            owner.soundToggleView.setVisibility(View.VISIBLE);
            owner.endCover.setVisibility(View.GONE);
            owner.endPanel.setVisibility(View.GONE);
        }
    }
}
