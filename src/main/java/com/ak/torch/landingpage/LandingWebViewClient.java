package com.ak.torch.landingpage;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Marks each finished load (which fires the page's ready callback once a resume), keeps the back
 * and forward buttons in step with the history and reports load errors.
 */
final class LandingWebViewClient extends WebViewClient {
    private LandingPageView page;

    LandingWebViewClient(LandingPageView page) {
        this.page = page;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        LandingPageView.markPageFinished(page);
        page.updateNavButtons();
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LandingPageView.reportLoadError(page, description, errorCode, 0);
    }
}
