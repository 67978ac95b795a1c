package com.ak.torch.landingpage;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the load progress in the page's progress bar, hidden once the page is complete.
 */
final class LandingChromeClient extends WebChromeClient {
    private LandingPageView page;

    LandingChromeClient(LandingPageView page) {
        this.page = page;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        page.progressBar.setProgress(newProgress);
        page.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }
}
