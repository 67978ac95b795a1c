/*
 * Posts an exposure report to the main thread through ExposureReportTask, or does nothing when no
 * tracker was given.
 */
package com.bytedance.bdtracker;

public final class ExposureReporter {
    AdInvoker tracker = null;

    public ExposureReporter(AdInvoker tracker) {
        this.tracker = tracker;
    }

    public final void reportExposure() {
        if (tracker != null) {
            AppContext.runOnUiThread(new ExposureReportTask(this));
        }
    }
}
