package com.ak.torch.core.loader.view.pendant;

import com.bytedance.bdtracker.LifecycleControl;

/**
 * A pendant ad the caller asked for: cancel() starts its load, release() takes it away.
 */
public interface PendantAdView extends LifecycleControl {
}
