/*
 * Contract for a splash ad view: its root View, chainable title, description and clickable
 * setters, attaching ad content, visibility and a state code.
 */
package com.ak.torch.core.loader.view.splash;

import android.view.View;

import com.bytedance.bdtracker.LifecycleControl;

public interface SplashAdView extends LifecycleControl {

    View getView();

    SplashAdView setTitle(String title);

    SplashAdView setDescription(String description);

    SplashAdView setClickable(boolean clickable);

    void attachView(View adView);

    boolean isShowing();

    int getState();

}
