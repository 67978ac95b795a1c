package com.ak.torch.base.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad of a torch ad server reply: its JSON, the request it came from and its creative config.
 */
public abstract class AdSlotInfo {
    protected JSONObject json;
    protected AdRequestInfo requestInfo;
    protected final TrackConfig material;

    public AdSlotInfo(JSONObject json) {
        this.json = json;
        this.material = createMaterial(json);
    }

    public AdSlotInfo(AdRequestInfo requestInfo, JSONObject conf) throws JSONException {
        this.requestInfo = requestInfo;
        this.material = createMaterial(conf);
    }

    /** The ad's JSON as the server sent it. */
    public JSONObject getJson() {
        return json;
    }

    public TrackConfig getAd() {
        return material;
    }

    public String getAdSpaceId() {
        return requestInfo.spaceId;
    }

    public AdRequestInfo getSlot() {
        return requestInfo;
    }

    protected abstract TrackConfig createMaterial(JSONObject conf);

    public abstract AdSlotInfo copy();
}
