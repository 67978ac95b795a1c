package com.ak.torch.core.ad;

import com.bytedance.bdtracker.AdConfig;

import org.json.JSONObject;

/**
 * A loaded torch ad as a list hands it out (feed, interstitial, reward video, installed page).
 */
public class AdItem extends AdData {

    public AdItem(AdConfig adConfig) {
        super(adConfig);
    }

    public String getKey() {
        return getAdConfig().getKey();
    }

    /** What a view renders of the ad: its JSON. */
    public JSONObject getRenderData() {
        return getAdConfig().getJsonObject();
    }
}
