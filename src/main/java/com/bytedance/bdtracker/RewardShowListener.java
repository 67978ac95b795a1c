package com.bytedance.bdtracker;

/**
 * How a loaded reward video ad shows: whether its video cache is ready, and the show itself.
 */
public interface RewardShowListener {
    boolean canShow(Object videoCache);

    void onDisplay(AdConfig adConfig);
}
