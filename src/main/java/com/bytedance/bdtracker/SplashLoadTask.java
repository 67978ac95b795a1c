package com.bytedance.bdtracker;

/**
 * A splash load that a splash builder starts and may time out.
 */
public interface SplashLoadTask {
    void start();

    void onTimeout();
}
