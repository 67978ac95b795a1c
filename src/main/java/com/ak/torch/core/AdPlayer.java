package com.ak.torch.core;

import com.bytedance.bdtracker.PlayerActionListener;

/**
 * A torch video player: the control actions its {@code PlayerEventListener} hands it, plus the
 * close of the ad's landing page and the container's lock.
 */
public interface AdPlayer extends PlayerActionListener {
    void close();

    void onContainerLockChanged(boolean value);
}
