/*
 * Starts ScheduleService once right away and then again every 60 seconds on the main looper, so
 * the service is started again after it has been stopped.
 */
package com.ixrator.app.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

public class ServiceKeeper {
    @SuppressLint("StaticFieldLeak")
    private static Context appContext;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Class[] serviceClasses = new Class[]{
            ScheduleService.class
    };

    /**
     * Each call posts a new loop, so calling this twice runs two loops.
     */
    public static void start(Context context) {
        appContext = context.getApplicationContext();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The next round is scheduled before the starts. A start that fails is caught, and
                // the round after it still runs.
                handler.postDelayed(this, 60_000);
                for (Class serviceClass : serviceClasses) {
                    try {
                        // ACTION_CALL marks this as a keep-alive start, which ScheduleService does
                        // not pass on to its tasks.
                        Intent service = new Intent(Intent.ACTION_CALL);
                        service.setClass(appContext, serviceClass);
                        appContext.startService(service);
                    } catch (Throwable ignore) {

                    }
                }
            }
        });
    }
}
