package com.ak.torch.base.model;

import org.json.JSONObject;

/**
 * The ad's info as an ad unit hands it out ({@code AdConfig.getAdInfo()}): its type, style and
 * whether it is a video, read from the ad's JSON (the keys are ours: the torch reply hides its own);
 * an ad unit without one gives type 0, style 0, no video.
 */
public class AdInfo {
    private final JSONObject json;

    public AdInfo() {
        this(new JSONObject());
    }

    public AdInfo(JSONObject json) {
        this.json = json;
    }

    public int getAdType() {
        return json.optInt("adtype");
    }

    public int getStyle() {
        return json.optInt("style");
    }

    public boolean isVideo() {
        return json.has("video");
    }
}
