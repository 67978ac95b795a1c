package com.ak.torch.shell.landingpage;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import com.bytedance.bdtracker.ActivityLifecycle;
import com.bytedance.bdtracker.TorchAdManager;

/**
 * The torch SDK's one Activity. It hosts the page its "type" extra names, as the SDK's router
 * hands it out (8004 the installed page for type 4, else 103003: 2 the reward video, 3 the app
 * detail, any other the landing page), applies the caller's "WindowFlags", and hands the page every
 * lifecycle call and key event. With no page it closes.
 */
public class TorchActivity extends Activity {
    private ActivityLifecycle page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        getWindow().addFlags(intent.getIntExtra("WindowFlags", 0));
        int type = intent.getIntExtra("type", 0);
        Object found = type == 4 ? TorchAdManager.getInstance().dispatch(8004)
                : TorchAdManager.getInstance().dispatch(103003, type);
        if (!(found instanceof ActivityLifecycle)) {
            finish();
            return;
        }
        page = (ActivityLifecycle) found;
        page.onAttach(this);
        page.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (page != null) {
            page.onStart();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (page != null) {
            page.onRestart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (page != null) {
            page.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (page != null) {
            page.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (page != null) {
            page.onDestroy();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (page != null) {
            page.onNewIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (page != null) {
            page.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (page != null) {
            page.onTrimMemory(level);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (page != null) {
            page.onLowMemory();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (page != null) {
            page.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (page != null) {
            page.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return page != null && page.onKeyEvent(event) || super.dispatchKeyEvent(event);
    }
}
