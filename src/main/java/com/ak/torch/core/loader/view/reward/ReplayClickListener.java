/*
 * Replay handler that acts only when a video view exists. It hides the end card, clears the page's
 * close-reported state, then calls hide on the video view.
 */
package com.ak.torch.core.loader.view.reward;

import android.view.View;

final class ReplayClickListener implements View.OnClickListener {
    private RewardVideoActivity owner;

    ReplayClickListener(RewardVideoActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        if (owner.videoView != null) {
            RewardVideoActivity.hideEndCard(owner);
            RewardVideoActivity.clearCloseReported(owner);
            owner.videoView.hide();
        }
    }
}
