package com.ixrator.mod.ad.api;

import com.bytedance.bdtracker.DspAdManager;
import com.ixrator.lib.base.app.timer.TimerTask;

/**
 * The ad module's minute timer: runs the DSP poll (config reload once it is stale, cache clean,
 * stats upload), which keeps its own intervals.
 */
public class AdTimerTask extends TimerTask {
    @Override
    public void run() {
        DspAdManager.getInstance().poll();
    }
}
