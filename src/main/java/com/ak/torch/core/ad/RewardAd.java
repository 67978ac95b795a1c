package com.ak.torch.core.ad;

import com.ak.torch.core.loader.view.reward.RewardVideoCache;
import com.bytedance.bdtracker.AdConfig;
import com.bytedance.bdtracker.RewardShowListener;

/**
 * A loaded reward video ad: the list's ad, its ad unit (the tracker of its shows, clicks and video
 * events), the cache of its video and the renderer that shows it.
 */
public class RewardAd {
    public final RewardShowListener renderer;
    public AdItem adItem;
    public AdConfig config;
    public RewardVideoCache videoCache;
    /** A video the platform has already stored (status 9). */
    public String videoPath;

    public RewardAd(RewardShowListener renderer) {
        this.renderer = renderer;
    }

    public String getKey() {
        return adItem.getKey();
    }
}
