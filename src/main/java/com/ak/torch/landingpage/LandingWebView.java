package com.ak.torch.landingpage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.WebView;

/**
 * The landing page's web view: JavaScript on, as the advertisers' pages need it.
 */
final class LandingWebView extends WebView {

    @SuppressLint("SetJavaScriptEnabled")
    LandingWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }
}
