package com.ak.torch.core.ad;

import com.bytedance.bdtracker.AdConfig;

/**
 * A loaded torch ad of a typed request (AdDataLoader): its unit knows the ad type asked for.
 */
public class TypedAdItem extends AdItem {

    public TypedAdItem(AdConfig adConfig) {
        super(adConfig);
    }
}
