package com.bytedance.bdtracker;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The background scheduler for requests. */
public class WorkerSchedulers {
    public static Scheduler io() {
        return Schedulers.io();
    }
}
