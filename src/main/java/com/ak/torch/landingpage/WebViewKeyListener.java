package com.ak.torch.landingpage;

import android.view.KeyEvent;
import android.view.View;

/**
 * The page goes back itself on the back key (LandingPageView.dispatchKeyEvent); the web view
 * swallows that key so it doesn't also reach the Activity and close it.
 */
final class WebViewKeyListener implements View.OnKeyListener {
    WebViewKeyListener(LandingPageView page) {
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
