/*
 * Hosts a fixed list of tasks for the life of the service. It builds them in onCreate, passes
 * start intents on to them and stops them in onDestroy.
 */
package com.ixrator.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.List;

public class ScheduleService extends Service {

    private List<ServiceTask> tasks;

    @Override
    public void onCreate() {
        super.onCreate();
        tasks = new ArrayList<>();
        tasks.add(new TimerServiceTask(this));
        tasks.add(new KeepAliveTask(this));
        // Each task starts its own timers in its constructor, so creating the list here starts all
        // the work.
        tasks.add(new ReadRecordTask(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // ServiceKeeper starts the service with ACTION_CALL intents. Those only keep the service
        // alive and are not passed on to tasks.
        if (intent != null && !Intent.ACTION_CALL.equals(intent.getAction())) {
            for (ServiceTask task : tasks) {
                task.handleIntent(intent);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        for (ServiceTask task : tasks) {
            task.stop();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
