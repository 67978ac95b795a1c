package com.ak.torch.base.model;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The creative and tracking config of one ad, read from its JSON.
 */
public class TrackConfig {
    protected final JSONObject conf;
    protected final AdRequestInfo requestInfo;
    private final AdTracking tracking;
    protected final List<TrackEvent> trackEvents = new ArrayList<>();

    public TrackConfig(JSONObject conf, AdRequestInfo requestInfo) {
        this.conf = conf;
        this.requestInfo = requestInfo;
        this.tracking = new AdTracking(conf == null ? null : conf.optJSONObject("tracking"));
    }

    public String getAdId() {
        return conf.optString("adid");
    }

    public int getClickMode() {
        return conf.optInt("clickmode");
    }

    public AdTracking getTracking() {
        return tracking;
    }

    public void addTrackEvent(TrackEvent event) {
        trackEvents.add(event);
    }
}
