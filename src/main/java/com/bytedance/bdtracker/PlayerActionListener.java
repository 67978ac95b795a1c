package com.bytedance.bdtracker;

import android.view.MotionEvent;
import android.view.View;

/**
 * The taps and touches on a video player's controls, as the player and its layouter take them.
 */
public interface PlayerActionListener {
    void onCenterPlayClick();

    void onReplayClick();

    void onPlayPauseClick();

    void onPauseClick();

    void onAdClick();

    void onSkipClick();

    void onVideoClick(View v);

    void onDragStart(View v);

    void onDragMove(View v);

    void onLoopClick(View v);

    void onControlTouch(MotionEvent event);

    void onDragStart(MotionEvent event);

    void onDragMove(MotionEvent event);
}
