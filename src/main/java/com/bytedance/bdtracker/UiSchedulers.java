/*
 * Returns RxJava's Android main-thread scheduler, used to deliver results on the UI thread.
 */
package com.bytedance.bdtracker;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/** The main-thread scheduler for results. */
public class UiSchedulers {
    public static Scheduler mainThread() {
        return AndroidSchedulers.mainThread();
    }
}
