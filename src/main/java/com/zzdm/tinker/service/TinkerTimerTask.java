package com.zzdm.tinker.service;

import android.app.Application;

import com.ixrator.lib.base.app.timer.TimerTask;

/**
 * The hot-fix module's minute timer. Its work is not in this code, so it does nothing yet.
 */
public class TinkerTimerTask extends TimerTask {

    public TinkerTimerTask(Application application) {
    }

    @Override
    public void run() {
    }
}
