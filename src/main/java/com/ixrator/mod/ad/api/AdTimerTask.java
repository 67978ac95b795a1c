package com.ixrator.mod.ad.api;

import com.ixrator.lib.base.app.timer.TimerTask;

/**
 * The ad module's minute timer. Its work is not in this code, so it does nothing yet.
 */
public class AdTimerTask extends TimerTask {
    @Override
    public void run() {
    }
}
