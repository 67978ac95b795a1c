/*
 * Callback for pause, start and resume status changes.
 */
package com.bytedance.bdtracker;

public interface StatusListener {
    void onPauseStatus();

    void onStart();

    void onResumeStatus();
}
