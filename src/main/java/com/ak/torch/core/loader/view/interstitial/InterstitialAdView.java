package com.ak.torch.core.loader.view.interstitial;

import com.bytedance.bdtracker.LifecycleControl;

/**
 * An interstitial the caller asked for: cancel() starts its load, release() lets it go.
 */
public interface InterstitialAdView extends LifecycleControl {
}
