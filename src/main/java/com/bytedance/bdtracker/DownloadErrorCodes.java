package com.bytedance.bdtracker;

public final class DownloadErrorCodes {
    /** An HTTP status reported by a download is this plus the status. */
    public static final int HTTP_ERROR_BASE = 13061000;

    private DownloadErrorCodes() {
    }
}
