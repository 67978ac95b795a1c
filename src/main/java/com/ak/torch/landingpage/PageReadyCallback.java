package com.ak.torch.landingpage;

/**
 * Reports the page as opened (130) the first time it finishes loading after a resume.
 */
final class PageReadyCallback implements LandingPageView.ReadyCallback {
    private LandingPageView page;

    PageReadyCallback(LandingPageView page) {
        this.page = page;
    }

    @Override
    public final void onReady() {
        LandingPageView.reportPageOpen(page);
    }
}
