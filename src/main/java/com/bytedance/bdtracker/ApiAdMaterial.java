package com.bytedance.bdtracker;

import com.ak.torch.base.model.AdRequestInfo;
import com.ak.torch.base.model.TrackConfig;

import org.json.JSONObject;

/**
 * The creative config of an ad the torch ad server sent.
 */
public final class ApiAdMaterial extends TrackConfig {
    public ApiAdMaterial(JSONObject conf, AdRequestInfo requestInfo) {
        super(conf, requestInfo);
    }
}
