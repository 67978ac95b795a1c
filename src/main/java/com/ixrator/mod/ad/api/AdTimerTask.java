package com.ixrator.mod.ad.api;

import com.bytedance.bdtracker.AppDownloadManager;
import com.bytedance.bdtracker.DspAdManager;
import com.ixrator.lib.base.app.timer.TimerTask;

/**
 * The ad module's minute timer: runs the DSP poll (config reload once it is stale, cache clean,
 * stats upload) and its install reminder, which keep their own intervals.
 */
public class AdTimerTask extends TimerTask {
    @Override
    public void run() {
        DspAdManager.getInstance().poll();
        AppDownloadManager.handleInstallReminder();
    }
}
