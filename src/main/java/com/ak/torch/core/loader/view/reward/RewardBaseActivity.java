/*
 * Base for the ActivityLifecycle callbacks. onAttach stores the host Activity and onDestroy clears
 * it. onKeyEvent returns false, so keys are not consumed, and every other callback does nothing.
 * Subclasses reach the host through getActivity, so they may use it only between onAttach and
 * onDestroy; after onDestroy it returns null.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bytedance.bdtracker.ActivityLifecycle;

/**
 * Activity生命周期监听
 */

public class RewardBaseActivity implements ActivityLifecycle {
    /**
     * Host activity; set only by onAttach and cleared by onDestroy.
     */
    private Activity activity;

    public final Activity getActivity() {
        return activity;
    }

    @Override
    public void onAttach(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDestroy() {
        this.activity = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
    }


    @Override
    public void onPause() {
    }


    @Override
    public void onStop() {
    }

    @Override
    public void onTrimMemory(int level) {
    }

    @Override
    public void onLowMemory() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public boolean onKeyEvent(KeyEvent event) {
        return false;
    }


}
