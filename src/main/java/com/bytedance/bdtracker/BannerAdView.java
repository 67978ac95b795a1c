package com.bytedance.bdtracker;

/**
 * A banner the caller asked for: cancel() starts its load, release() takes it away.
 */
public interface BannerAdView extends LifecycleControl {
}
