/*
 * Runs on the main thread for ExposureReporter and reads the owner's tracker when it runs.
 */
package com.bytedance.bdtracker;

final class ExposureReportTask implements Runnable {
    private ExposureReporter owner;

    ExposureReportTask(ExposureReporter exposureReporter) {
        owner = exposureReporter;
    }

    @Override
    public final void run() {
        owner.tracker.dispatch(77602);
    }
}
