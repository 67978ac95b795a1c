/*
 * Scheduled task that, when executed, calls load on its builder with the priority fixed at
 * construction.
 */
package com.bytedance.bdtracker;

final class LoaderTask extends ScheduledTask {
    private AdLoaderBuilder loader;
    private int priority;

    LoaderTask(AdLoaderBuilder loader, int priority) {
        this.loader = loader;
        this.priority = priority;
    }

    @Override
    protected final void execute() {
        loader.load(priority);
    }
}
