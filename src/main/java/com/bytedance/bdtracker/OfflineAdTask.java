/*
 * Schedules the recurring offline splash fetch for one ad space. The first enable call schedules
 * once, and runImmediately replaces the pending task with one delayed 30000 ms. Each run of the
 * scheduled job reschedules itself through schedule.
 */
package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;

public final class OfflineAdTask {
    AdSpace2 adSpace;
    SplashConfigStore.SplashConfig config;
    /**
     * Read by the offline downloader: when not on network type 1, a disabled task makes it store
     * the ad JSON without fetching media.
     */
    public boolean enabled = true;
    private boolean started = false;
    private ScheduledTask task;

    public OfflineAdTask(AdSpace2 adSpace) {
        this.adSpace = adSpace;
    }

    public final void enable(boolean enable) {
        this.enabled = enable;
        if (!this.started) {
            this.started = true;
            schedule(false, false);
        }
    }

    public final void runImmediately() {
        if (this.started) {
            if (this.task != null) {
                TaskScheduler.getInstance().unschedule(this.task);
            }
            schedule(true, true);
            AdLogger.info("immediateOffline");
        }
    }

    /**
     * The first flag picks a fixed 30000 ms delay instead of the config's computed next delay; the
     * second flag is passed to the new scheduled task.
     */
    final void schedule(boolean z, boolean z2) {
        this.config = SplashConfigStore.getInstance().getConfig(StringUtils.defaultIfEmpty(this.adSpace.getAdSpaceId(), ""));
        long pollingInterval = this.config.getPollingInterval();
        this.task = new OfflineSplashTask(this, "offlineSplash_" + this.adSpace.getAdSpaceId(), pollingInterval, z2);
        if (z) {
            this.task.setDelay(30000L);
        } else {
            this.task.setDelay(this.config.getNextDelay());
        }
        AdLogger.info("of_task_" + this.adSpace.getAdSpaceId() + "_interval:" + pollingInterval + "  delat:" + this.task.getDelay());
        TaskScheduler.getInstance().schedule(this.task);
    }
}
