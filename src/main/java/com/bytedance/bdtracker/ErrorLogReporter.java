package com.bytedance.bdtracker;

import com.ak.base.log.AdLogger;

/**
 * An SDK error (code, message, cause); the tree names no upload address, so report() writes it to
 * the SDK log.
 */
public final class ErrorLogReporter {
    private final int code;
    private final String message;
    private Throwable throwable;
    private String adSpaceId;
    private String adId;
    private String requestId;

    public ErrorLogReporter(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorLogReporter setThrowable(Throwable throwable) {
        this.throwable = throwable;
        return this;
    }

    public ErrorLogReporter setAdSpaceId(String adSpaceId) {
        this.adSpaceId = adSpaceId;
        return this;
    }

    public ErrorLogReporter setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public ErrorLogReporter setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public void report() {
        AdLogger.w("error " + code + ": " + message + " space=" + adSpaceId + " ad=" + adId + " request=" + requestId);
        if (throwable != null) {
            AdLogger.logThrowable(throwable);
        }
    }
}
