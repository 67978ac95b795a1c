package com.ak.torch.landingpage;

import android.view.View;

final class ForwardClickListener implements View.OnClickListener {
    private LandingPageView page;

    ForwardClickListener(LandingPageView page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.webView.goForward();
    }
}
