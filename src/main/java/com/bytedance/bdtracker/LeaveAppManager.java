package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;

/**
 * Notes that an ad action took the user out of the app.
 */
public final class LeaveAppManager {
    private static final LeaveAppManager INSTANCE = new LeaveAppManager();

    public static LeaveAppManager getInstance() {
        return INSTANCE;
    }

    public void notifyLeaveApp() {
        AdLogger.info("leave app for an ad");
    }
}
