/*
 * Wraps one ad's config JSON. The getters read fields by key on each call, tracker URLs are parsed
 * once in the constructor, and the interaction callbacks append TrackEvent steps to an in-memory
 * list.
 */
package com.ak.torch.base.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The creative and tracking config of one ad, read from its JSON (the keys are ours: the torch
 * reply hides its own).
 */
public class TrackConfig {
    protected final JSONObject conf;
    protected final AdRequestInfo requestInfo;
    private final AdTracking tracking;
    protected final List<TrackEvent> trackEvents = new ArrayList<>();

    public TrackConfig(JSONObject conf, AdRequestInfo requestInfo) {
        this.conf = conf;
        this.requestInfo = requestInfo;
        // A null conf is accepted here and gives empty tracker lists, but the other getters read
        // conf directly and so need it to be non-null.
        this.tracking = new AdTracking(conf == null ? null : conf.optJSONObject("tracking"));
    }

    public String getAdId() {
        // Missing keys give "" or 0 from the opt methods rather than an exception.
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

    public String getDeepLinkUrl() {
        return conf.optString("deeplink");
    }

    public AdVideo getVideo() {
        // A new wrapper is made on each call. AdVideo turns a missing object into empty JSON, so
        // its getters then give 0.
        return new AdVideo(conf.optJSONObject("video"));
    }

    public AppInfo getApp() {
        // Always returns an AppInfo, with "" as the package when the key is absent.
        return new AppInfo(conf.optString("pkg"));
    }

    public String getAdTitle() {
        return conf.optString("title");
    }

    public String getAdSource() {
        return conf.optString("source");
    }

    public String getReportId() {
        return conf.optString("reportid");
    }

    public int getCacheType() {
        return conf.optInt("cachetype");
    }

    public void onOpenResult(boolean opened, int code, String message) {
        JSONObject extras = new JSONObject();
        try {
            // Each put returns the same object, so the calls chain. On Android, a null message
            // removes "msg" instead of storing a null.
            extras.put("opened", opened).put("code", code).put("msg", message);
        } catch (JSONException e) {
        }
        // The step is recorded even if the extras were only partly filled.
        addStep("open", extras);
    }

    public void onPrimaryClick() {
        addStep("click", null);
    }

    public void onSecondaryClick() {
        addStep("click_again", null);
    }

    /**
     * Each step becomes a TrackEvent whose content is the step name. Click steps carry null
     * extras.
     */
    private void addStep(String step, JSONObject extras) {
        TrackEvent event = new TrackEvent();
        event.content = step;
        event.extras = extras;
        addTrackEvent(event);
    }
}
