package com.ak.torch.landingpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.ak.torch.core.loader.view.reward.RewardBaseActivity;

/**
 * The in-app landing page as TorchActivity hosts it (LandingPageService's default page): the
 * Intent's "url" in a LandingPageView for the ad under "key", with its pause, resume and exit
 * reports. The back key goes to the page, which closes itself once its history is used up.
 */
public final class LandingHostPage extends RewardBaseActivity {
    private LandingPageView pageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        pageView = new LandingPageView(getActivity(), intent.getStringExtra("key"));
        getActivity().setContentView(pageView);
        pageView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public final void onResume() {
        pageView.onResume();
    }

    @Override
    public final void onPause() {
        pageView.reportPause();
    }

    @Override
    public final void onDestroy() {
        pageView.reportExit();
        super.onDestroy();
    }

    @Override
    public final boolean onKeyEvent(KeyEvent event) {
        if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        pageView.dispatchKeyEvent(event);
        return true;
    }
}
