package com.ak.torch.core.ad;

import android.app.Activity;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;

import com.ak.torch.base.model.AdInfo;
import com.bytedance.bdtracker.AdConfig;

import org.json.JSONObject;

/**
 * A loaded torch ad shown on its own (splash, banner): its ad unit. The parts of the ad's JSON it
 * hands out are its creative ("content": w, h, contentimg, title, btntext, logo, ext_text), its app
 * ("action": app_pkg, app_name) and its splash extras ("ext": duration, video, ext_text); the keys
 * are ours (the torch reply hides its own).
 */
public class AdData {
    private final AdConfig adConfig;

    public AdData(AdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public boolean isValid() {
        return adConfig.isValid();
    }

    public AdInfo getAdInfo() {
        return adConfig.getAdInfo();
    }

    public JSONObject getContentJson() {
        return part("content");
    }

    public JSONObject getAppInfoJson() {
        return part("action");
    }

    public JSONObject getExtJson() {
        return part("ext");
    }

    /** The video's URL, empty for an image ad. */
    public String getMediaInfo() {
        return getExtJson().optString("video");
    }

    public boolean isVideo() {
        return !TextUtils.isEmpty(getMediaInfo());
    }

    /** What a tap on the ad does (TrackConfig.getActionType); the installed page lists those of type 2. */
    public int getActionType() {
        return adConfig.getSlotInfo().getAd().getActionType();
    }

    public String getImpressionId() {
        return adConfig.getJsonObject().optString("impid");
    }

    public void handleClick(Activity activity, View view, Point down, Point up) {
        adConfig.reportClick(activity, view, down, up);
    }

    private JSONObject part(String key) {
        JSONObject part = adConfig.getJsonObject().optJSONObject(key);
        return part == null ? new JSONObject() : part;
    }
}
