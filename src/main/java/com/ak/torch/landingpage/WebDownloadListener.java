package com.ak.torch.landingpage;

import android.webkit.DownloadListener;

import com.bytedance.bdtracker.IntentUtils;

/**
 * A download link on the landing page goes to the browser.
 */
final class WebDownloadListener implements DownloadListener {
    WebDownloadListener(LandingPageView page) {
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                      long contentLength) {
        IntentUtils.openInBrowser(url);
    }
}
