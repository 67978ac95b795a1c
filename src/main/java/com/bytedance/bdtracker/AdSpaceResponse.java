/*
 * Parses the per-slot part of a bid response. fromJsonArray walks a JSONArray, hands each element
 * to fromJsonObject and keeps only the results that are not null. fromJsonObject reads adspace_id
 * and passes the creative array to Creative.fromJsonArray.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSpaceResponse {

    private String adspaceId;
    private List<Creative> creatives;

    public String getAdspaceId() {
        return adspaceId;
    }

    public void setAdspaceId(String adspaceId) {
        this.adspaceId = adspaceId;
    }

    public List<Creative> getCreatives() {
        return creatives;
    }

    public void setCreatives(List<Creative> creatives) {
        this.creatives = creatives;
    }

    /**
     * Returns null for a null or empty array. Elements that are not JSON objects come back from
     * optJSONObject as null and are dropped, so the list can be shorter than the array.
     */
    public static List<AdSpaceResponse> fromJsonArray(JSONArray arr) {
        if (arr == null || arr.length() <= 0) {
            return null;
        }
        List<AdSpaceResponse> ret = new ArrayList<>();
        for (int ii = 0; ii < arr.length(); ii++) {
            final AdSpaceResponse obj = AdSpaceResponse.fromJsonObject(arr.optJSONObject(ii));
            if (obj != null) {
                ret.add(obj);
            }
        }
        return ret;
    }

    public static AdSpaceResponse fromJsonObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        AdSpaceResponse ret = new AdSpaceResponse();
        ret.setAdspaceId(JsonUtils.getString(obj, "adspace_id"));
        // creatives stays null when the key is missing, and also when it is present but empty or
        // not an array, since Creative.fromJsonArray returns null in both cases.
        if (obj.has("creative")) {
            final JSONArray creatives = obj.optJSONArray("creative");
            ret.setCreatives(Creative.fromJsonArray(creatives));
        }
        return ret;
    }
}
