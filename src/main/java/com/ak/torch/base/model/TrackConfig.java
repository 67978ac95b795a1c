package com.ak.torch.base.model;

import org.json.JSONObject;

/**
 * The creative and tracking config of one ad, read from its JSON.
 */
public class TrackConfig {
    protected final JSONObject conf;
    protected final AdRequestInfo requestInfo;

    public TrackConfig(JSONObject conf, AdRequestInfo requestInfo) {
        this.conf = conf;
        this.requestInfo = requestInfo;
    }
}
