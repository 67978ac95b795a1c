package com.bytedance.bdtracker;

import com.ixrator.lib.base.app.timer.TimerTask;

/**
 * A minute timer of ScheduleService. Its work is not in this code, so it does nothing yet.
 */
public class bct extends TimerTask {
    @Override
    public void run() {
    }
}
