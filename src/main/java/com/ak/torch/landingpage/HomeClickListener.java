package com.ak.torch.landingpage;

import android.view.View;

/**
 * Home: back to the first page of the landing page's history.
 */
final class HomeClickListener implements View.OnClickListener {
    private LandingPageView page;

    HomeClickListener(LandingPageView page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.webView.goBackOrForward(-page.webView.copyBackForwardList().getCurrentIndex());
    }
}
