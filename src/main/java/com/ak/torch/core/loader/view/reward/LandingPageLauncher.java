/*
 * Opens an ad's landing page as soon as it is constructed, by scheduling a LaunchTask on the UI
 * thread through bolts Task. It lets callers register a page event listener under the ad's key in
 * RewardRegistry.
 */
package com.ak.torch.core.loader.view.reward;

import android.app.Activity;

import bolts.Task;
import com.bytedance.bdtracker.AdConfig;
import com.bytedance.bdtracker.WebViewEventListener;

public final class LandingPageLauncher {
    Activity activity;
    AdConfig adItem;

    public LandingPageLauncher(Activity activity, AdConfig adItem) {
        this.activity = activity;
        this.adItem = adItem;
        Task.call(new LaunchTask(this), Task.UI_THREAD_EXECUTOR);
    }

    public final void registerCallback(WebViewEventListener callback) {
        RewardRegistry.registry.put(adItem.getKey(), callback);
    }
}
