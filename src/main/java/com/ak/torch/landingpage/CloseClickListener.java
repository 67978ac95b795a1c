package com.ak.torch.landingpage;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    private LandingPageView page;

    CloseClickListener(LandingPageView page) {
        this.page = page;
    }

    @Override
    public final void onClick(View v) {
        page.close();
    }
}
