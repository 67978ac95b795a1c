package com.ixrator.lib.base.app.timer;

import com.teltaza.base.utils.LogUtils;

/**
 * Runs timers one after another; a timer that throws is logged so the rest of the tick still runs.
 */
public class TimerExecutor {
    private static final String TAG = "TimerExecutor";

    public void execute(TimerTask task) {
        try {
            task.run();
        } catch (Throwable e) {
            LogUtils.e(TAG, task.getClass().getName(), e);
        }
    }
}
