package com.ak.torch.base.model;

import org.json.JSONObject;

/**
 * The video of an ad (keys are ours: the torch reply hides its own).
 */
public class AdVideo {
    private final JSONObject json;

    AdVideo(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public int getDuration() {
        return json.optInt("duration");
    }

    public int getWidth() {
        return json.optInt("w");
    }

    public int getHeight() {
        return json.optInt("h");
    }
}
