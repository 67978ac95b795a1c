/*
 * Switches the reward page between its end card and its playing layout. With showEnd set, it hides
 * the logo view and shows the cover image and close button. It also relabels the countdown button
 * "关闭" and makes it clickable. Otherwise it shows the logo again and hides the cover and close
 * button.
 */
package com.ak.torch.core.loader.view.reward;

import android.view.View;

final class EndCardRunnable implements Runnable {
    private RewardVideoActivity owner;
    private boolean showEnd;

    EndCardRunnable(RewardVideoActivity owner, boolean showEnd) {
        this.owner = owner;
        this.showEnd = showEnd;
    }

    @Override
    public final void run() {
        if (showEnd) {
            owner.logoView.setVisibility(View.GONE);
            owner.coverImage.setVisibility(View.VISIBLE);
            owner.closeButton.setVisibility(View.VISIBLE);
            owner.countdownButton.setCountdownText("关闭");
            owner.countdownButton.setClickable(true);
        } else {
            owner.logoView.setVisibility(View.VISIBLE);
            owner.coverImage.setVisibility(View.GONE);
            owner.closeButton.setVisibility(View.GONE);
        }
    }
}
