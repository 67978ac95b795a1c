/*
 * Represents one ad slot in a bid response: the slot id and the creatives returned for it. parse
 * reads adspace_id and hands the creative array to Creative2.parseList. parseList repeats this for
 * each slot object of a response array.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSpaceResponse2 {

    private String adspaceId;
    private List<Creative2> creatives;

    public String getAdspaceId() {
        return adspaceId;
    }

    public void setAdspaceId(String adspaceId) {
        this.adspaceId = adspaceId;
    }

    public List<Creative2> getCreatives() {
        return creatives;
    }

    public void setCreatives(List<Creative2> creatives) {
        this.creatives = creatives;
    }

    /**
     * Null or empty input gives null. Non-object elements are dropped, so the result may be an
     * empty list.
     */
    public static List<AdSpaceResponse2> parseList(JSONArray data) {
        List<AdSpaceResponse2> slots = new ArrayList<AdSpaceResponse2>();
        if (null != data && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.optJSONObject(i);
                AdSpaceResponse2 slot = AdSpaceResponse2.parse(obj);
                if (null != slot) {
                    slots.add(slot);
                }
            }
            return slots;
        }
        return null;
    }

    public static AdSpaceResponse2 parse(JSONObject data) {
        if (null == data) {
            return null;
        }
        AdSpaceResponse2 adSpaceResponse = new AdSpaceResponse2();
        adSpaceResponse.setAdspaceId(JsonUtils2.getString(data, "adspace_id"));
        // creatives stays null when the key is missing. A present but non-array value passes null
        // to Creative2.parseList, which then also returns null.
        if (data.has("creative")) {
            adSpaceResponse.setCreatives(Creative2.parseList(data.optJSONArray("creative")));
        }
        return adSpaceResponse;
    }
}
