package com.ak.torch.core.loader.view.floatad;

import com.bytedance.bdtracker.LifecycleControl;

/**
 * A floating ad the caller asked for: cancel() starts its load, release() takes it away.
 */
public interface FloatAdView extends LifecycleControl {
}
