package com.ak.torch.core.loader.view.reward;

import android.view.View;

final class MuteClickListener implements View.OnClickListener {
    private RewardVideoActivity owner;

    MuteClickListener(RewardVideoActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // If it's on, then take this behavior to turn off sound, or vice versa.
        boolean isSoundOn = owner.videoView.isReady();
        owner.logoView.setSoundOn(!isSoundOn);
        owner.videoView.setVisible(!isSoundOn);
    }
}
