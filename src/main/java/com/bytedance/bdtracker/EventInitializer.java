/*
 * Passes the given Application straight to EventManager.init and adds no logic of its own.
 */
package com.bytedance.bdtracker;

import android.app.Application;

import com.zhangyue.event.EventManager;

public class EventInitializer {
    public static void initEvent(Application application){
        EventManager.init(application);
    }
}
