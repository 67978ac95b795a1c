/*
 * Supplies the RewardAd's display hooks. On display it registers the loader's listener with a
 * LandingPageLauncher built from the loader's activity and the ad's config. It allows showing only
 * once the RewardVideoCache passed in reports ready.
 */
package com.bytedance.bdtracker;

import com.ak.torch.core.loader.view.reward.LandingPageLauncher;
import com.ak.torch.core.loader.view.reward.RewardVideoCache;

final class RewardShowCallback implements RewardShowListener {
    private RewardLoadCallback outer;

    RewardShowCallback(RewardLoadCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void onDisplay(AdConfig adConfig) {
        new LandingPageLauncher(this.outer.outer.activity, adConfig).registerCallback(this
                .outer.outer.listener);
    }

    @Override
    public final boolean canShow(Object data) {
        return ((RewardVideoCache) data).isReady();
    }
}
