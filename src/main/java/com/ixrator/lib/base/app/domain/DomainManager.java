package com.ixrator.lib.base.app.domain;

import com.ixrator.lib.base.app.timer.TimerTask;

/**
 * Holds the timers of the primary and the secondary domain. What they check is not in this code,
 * so they do nothing yet.
 */
public class DomainManager {
    private static final DomainManager instance = new DomainManager();

    private final TimerTask primaryTimer = new DomainTimer();
    private final TimerTask secondaryTimer = new DomainTimer();

    public static DomainManager getInstance() {
        return instance;
    }

    public TimerTask getPrimaryTimer() {
        return primaryTimer;
    }

    public TimerTask getSecondaryTimer() {
        return secondaryTimer;
    }

    private static class DomainTimer extends TimerTask {
        @Override
        public void run() {
        }
    }
}
