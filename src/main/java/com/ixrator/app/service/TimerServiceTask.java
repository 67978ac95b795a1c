package com.ixrator.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.bdtracker.bct;
import com.bytedance.bdtracker.bep;
import com.ixrator.lib.base.app.domain.DomainManager;
import com.ixrator.lib.base.app.timer.TimerExecutor;
import com.ixrator.lib.base.app.timer.TimerTask;
import com.ixrator.mod.ad.api.AdTimerTask;
import com.zzdm.tinker.service.TinkerTimerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a fixed set of timer tasks through one TimerExecutor every 60 seconds on the main looper.
 * The set is built in the constructor from domain timers, a Tinker task, an ad task and two more,
 * and the loop starts there too. It keeps going until stop clears the handler, and it ignores
 * intents.
 */
public class TimerServiceTask extends ServiceTask {

    private Handler handler;
    private TimerExecutor timerExecutor;

    private List<TimerTask> timers = new ArrayList<>();

    public TimerServiceTask(Service service) {
        super(service);
        timers.add(DomainManager.getInstance().getPrimaryTimer());
        timers.add(DomainManager.getInstance().getSecondaryTimer());
        timers.add(new TinkerTimerTask(service.getApplication()));
        timers.add(new AdTimerTask());
        timers.add(new bct());
        timers.add(new bep());
        timerExecutor = new TimerExecutor();
        handler = new Handler(Looper.getMainLooper());
        // The first round is queued right away, so every timer is executed once soon after the
        // service is created.
        handler.post(new TimerTicker());
    }

    @Override
    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleIntent(Intent intent) {

    }

    private class TimerTicker implements Runnable {
        @Override
        public void run() {
            // Rescheduling happens before executing, so a timer that throws does not end the loop.
            handler.postDelayed(this, 60_000);
            for (TimerTask timer : timers) {
                timerExecutor.execute(timer);
            }
        }
    }
}
