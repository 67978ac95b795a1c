/*
 * Callback interface for retry, play and stop control events.
 */
package com.bytedance.bdtracker;

public interface ControlListener {
    void onRetryControl();

    void onPlay();

    void onStop();
}
