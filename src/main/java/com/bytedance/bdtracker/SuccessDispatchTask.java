/*
 * Runnable that the collector posts to the UI thread once it finishes; it hands the merged list to
 * the owner's listener unless release has cleared it.
 */
package com.bytedance.bdtracker;

final class SuccessDispatchTask implements Runnable {
    private MultiSourceAdBuilder.ResultCollector collector;

    SuccessDispatchTask(MultiSourceAdBuilder.ResultCollector collector) {
        this.collector = collector;
    }

    @Override
    public final void run() {
        if (collector.owner.listener != null) {
            collector.owner.listener.onSuccess(collector.mergedResults);
        }
    }
}
