/*
 * Callable run on the UI thread that builds an explicit intent for the shell landing page activity
 * and starts it from the application context. The ad's serialized content, key, screen orientation
 * and window flags travel as extras.
 */
package com.ak.torch.core.loader.view.reward;

import android.content.Intent;
import android.view.WindowManager;

import com.ak.torch.base.data.AdData;
import com.bytedance.bdtracker.AppContext;
import com.bytedance.bdtracker.ScreenUtils;

import java.util.concurrent.Callable;

final class LaunchTask implements Callable {
    private LandingPageLauncher owner;

    LaunchTask(LandingPageLauncher owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() {
        final AdData wrapper = new AdData(owner.adItem.getJsonObject());
        // Launch landing page.
        final Intent intent = new Intent();
        intent.putExtra("type", 2);
        intent.putExtra("content", wrapper.toJson(false).toString());
        intent.putExtra("key", owner.adItem.getKey());
        intent.putExtra("o", ScreenUtils.getOrientation());
        intent.setClassName(AppContext.getContext(), "com.ak.torch.shell.landingpage.TorchActivity");
        // The calling activity's window flags are copied, so fullscreen or other window state
        // carries over. Without an activity, only FLAG_FULLSCREEN is passed.
        if (owner.activity != null) {
            int flags = owner.activity.getWindow().getAttributes().flags;
            intent.putExtra("WindowFlags", flags);
        } else {
            intent.putExtra("WindowFlags", WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // NEW_TASK is required because startActivity is called on the application context, not an
        // activity. NO_ANIMATION suppresses the transition.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        AppContext.getContext().startActivity(intent);
        // The result is not used; Callable only needs some return value.
        return null;
    }
}
