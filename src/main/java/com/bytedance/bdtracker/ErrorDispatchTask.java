/*
 * Runnable that the collector posts to the UI thread when every source failed and nothing was
 * collected; it forwards the final error to the owner's listener unless release has cleared it.
 */
package com.bytedance.bdtracker;

final class ErrorDispatchTask implements Runnable {
    private MultiSourceAdBuilder.ResultCollector collector;
    private int errorCode;
    private String errorMessage;

    ErrorDispatchTask(MultiSourceAdBuilder.ResultCollector collector, int errorCode, final String errorMessage) {
        this.collector = collector;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run() {
        if (collector.owner.listener != null) {
            collector.owner.listener.onError(errorCode, errorMessage);
        }
    }
}
