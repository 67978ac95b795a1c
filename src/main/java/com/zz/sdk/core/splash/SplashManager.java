/*
 * Keeps one process-wide manager that owns at most one SplashHost. showInLayout releases the
 * previous host before creating one for the new layout. onReceive forwards broadcasts to the
 * current host, or drops them when there is none.
 */
package com.zz.sdk.core.splash;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.widget.RelativeLayout;

import com.zz.sdk.core.common.dsp.ZZAdEntity;

/** Shows splash DSP ads in the host's layout, one at a time. */
public class SplashManager {
    private static SplashManager instance;
    private SplashHost host;

    public static synchronized SplashManager getInstance() {
        if (instance == null)
            instance = new SplashManager();
        return instance;
    }

    public void showInLayout(ZZAdEntity entity, RelativeLayout layout) {
        if (host != null)
            host.releaseAd();
        host = new SplashHost(layout);
        host.showAd(entity);
    }

    public void onReceive(BroadcastReceiver receiver, Intent intent) {
        if (host != null)
            host.onSystemBroadcast(receiver, intent);
    }
}
