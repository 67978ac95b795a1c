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
    private AppInfo action;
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

    /** The ad's action: the app it installs or opens and the URL it leads to. */
    public AppInfo getAction() {
        if (action == null) {
            JSONObject json = conf == null ? null : conf.optJSONObject("action");
            action = json == null ? new AppInfo("", "") : new AppInfo(json.optString("app_pkg"), json.optString("url"));
        }
        return action;
    }

    /** 0 landing page, 1 download, 2 app (see the click handlers). */
    public int getActionType() {
        return conf.optInt("actiontype");
    }

    /** The ad space the ad was asked for. */
    public String getSlotId() {
        return requestInfo == null ? "" : requestInfo.spaceId;
    }

    /** 0: the SDK reports shows and clicks itself, 1: the server does. */
    public int getReportMode() {
        return conf.optInt("reportmode");
    }

    /** 0: install through the install hook when it is there, else through the system installer. */
    public int getInstallMode() {
        return conf.optInt("installmode");
    }

    public String getDeepLinkUrl() {
        return conf.optString("deeplink");
    }

    public AdVideo getVideo() {
        return new AdVideo(conf.optJSONObject("video"));
    }

    public AppInfo getApp() {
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
            extras.put("opened", opened).put("code", code).put("msg", message);
        } catch (JSONException e) {
        }
        addStep("open", extras);
    }

    public void onPrimaryClick() {
        addStep("click", null);
    }

    public void onSecondaryClick() {
        addStep("click_again", null);
    }

    public void onLandingPageOpened() {
        addStep("landing", null);
    }

    private void addStep(String step, JSONObject extras) {
        TrackEvent event = new TrackEvent();
        event.content = step;
        event.extras = extras;
        addTrackEvent(event);
    }
}
