package com.ak.torch.landingpage;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
    private LandingPageView page;

    BackClickListener(LandingPageView page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.goBack();
    }
}
