/*
 * Click handler that closes and finishes the reward video page it was built with whenever its view
 * is tapped.
 */
package com.ak.torch.core.loader.view.reward;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private RewardVideoActivity owner;

    ActionClickListener(RewardVideoActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.closeAndFinish();
    }
}
