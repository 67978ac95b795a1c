package com.bytedance.bdtracker;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

/**
 * A torch page hosted by the SDK's one Activity (TorchActivity): the host attaches it, then hands
 * it every lifecycle call and key event.
 */
public interface ActivityLifecycle {
    void onAttach(Activity activity);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onRestart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    void onTrimMemory(int level);

    void onLowMemory();

    void onSaveInstanceState(Bundle outState);

    void onRestoreInstanceState(Bundle savedInstanceState);

    /** True when the page consumed the key. */
    boolean onKeyEvent(KeyEvent event);
}
