package com.ak.torch.base.model;

import org.json.JSONObject;

/**
 * A tracking step an ad collected (e.g. the answer of its click URL).
 */
public class TrackEvent {
    public String content;
    public JSONObject extras;
}
