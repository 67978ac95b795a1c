package com.ak.torch.core.loader.view.exit;

import com.bytedance.bdtracker.LifecycleControl;

/**
 * An exit ad the caller asked for: cancel() starts its load, release() lets it go.
 */
public interface ExitAdView extends LifecycleControl {
}
