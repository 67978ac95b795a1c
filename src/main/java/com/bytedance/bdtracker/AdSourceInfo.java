/*
 * Holds one ad source from a bid response: a source string and an optional native material built
 * by AdMaterial.parse. parse turns one JSON object into an entry, and parseList applies it to each
 * element of an array, which is how Creative2 fills its adm field.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdSourceInfo {

    private String source;
    private AdMaterial nativeAd;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public AdMaterial getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(AdMaterial nativeAd) {
        this.nativeAd = nativeAd;
    }

    /**
     * Returns null for a null or empty array; otherwise it returns a list that skips elements that
     * are not JSON objects, so the list can still be empty.
     */
    public static List<AdSourceInfo> parseList(JSONArray data) {
        List<AdSourceInfo> slots = new ArrayList<AdSourceInfo>();
        if (null != data && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.optJSONObject(i);
                AdSourceInfo slot = AdSourceInfo.parse(obj);
                if (null != slot) {
                    slots.add(slot);
                }
            }
            return slots;
        }
        return null;
    }

    public static AdSourceInfo parse(JSONObject data) {
        if (null == data) {
            return null;
        }
        AdSourceInfo source = new AdSourceInfo();
        source.setSource(JsonUtils2.getString(data, "source"));
        // The native material is parsed only when the key exists; if its value is not an object,
        // AdMaterial.parse is given null.
        if (data.has("native")) {
            source.setNativeAd(AdMaterial.parse(data.optJSONObject("native")));
        }
        return source;
    }
}
