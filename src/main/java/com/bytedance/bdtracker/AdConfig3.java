/*
 * Turns a JSON response into a list of ad slot configuration records, each exposing its eight
 * fields through plain getters and setters. parseList reads the "configs" array and copies each
 * entry's keys into a fresh instance. Text fields go through JsonUtils2.getString, and the two
 * integer fields use optInt with a default of 0.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdConfig3 {
    private String configId;
    private String confVersion;
    private String sdkId;
    private int adType;
    private int renderType;
    private String appId;
    private String adSlotId;
    private String slotFlag;

    /**
     * Returns null, not an empty list, when the object is null, lacks "configs", holds a non-array
     * there, or the array is empty, so callers must null-check. Example:
     * {"configs":[{"adType":2}]} yields one config with adType 2 and renderType 0.
     */
    public static List<AdConfig3> parseList(JSONObject jsonObject) {
        JSONArray items = null;
        if (jsonObject != null && jsonObject.has("configs")) {
            items = jsonObject.optJSONArray("configs");
        }

        if (items != null && items.length() > 0) {
            List<AdConfig3> result = new ArrayList<>();

            for (int i = 0; i < items.length(); i++) {
                AdConfig3 config = new AdConfig3();
                JSONObject item = items.optJSONObject(i);

                // JSON keys are matched exactly and case-sensitively, so the lowercase "configid"
                // and "adsoltid" must appear spelled that way in the payload, unlike the camelCase
                // keys beside them.
                config.setConfigId(JsonUtils2.getString(item, "configid"));
                config.setConfVersion(JsonUtils2.getString(item, "confVersion"));
                config.setSdkId(JsonUtils2.getString(item, "sdkId"));
                // A missing or non-numeric adType or renderType becomes 0, so 0 cannot be told
                // apart from "not sent".
                config.setAdType(item.optInt("adType", 0));
                config.setRenderType(item.optInt("renderType", 0));
                config.setAppId(JsonUtils2.getString(item, "appId"));
                config.setAdSlotId(JsonUtils2.getString(item, "adsoltid"));
                config.setSlotFlag(JsonUtils2.getString(item, "slotFlag"));

                result.add(config);
            }

            return result;
        }

        return null;
    }

    public String getConfigId() {
        return configId;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }

    public String getConfVersion() {
        return confVersion;
    }

    public void setConfVersion(String confVersion) {
        this.confVersion = confVersion;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public int getRenderType() {
        return renderType;
    }

    public void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAdSlotId() {
        return adSlotId;
    }

    public void setAdSlotId(String adSlotId) {
        this.adSlotId = adSlotId;
    }

    public String getSlotFlag() {
        return slotFlag;
    }

    public void setSlotFlag(String slotFlag) {
        this.slotFlag = slotFlag;
    }
}
