/*
 * Callback for the end of one download; FileDownloader passes its task key as the first argument.
 */
package com.bytedance.bdtracker;

import java.io.File;

public interface DownloadListener2 {
    void onCompleted(String url, File path);

    void onFailed(String url, String error);
}
