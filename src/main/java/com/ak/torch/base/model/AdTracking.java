/*
 * Reads three lists of tracker URLs from an ad's tracking JSON once, at construction, and returns
 * those same lists on every later get.
 */
package com.ak.torch.base.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The download and install tracker URLs of an ad (keys are ours: the torch reply's are hidden).
 */
public class AdTracking {
    private final List<String> downloadStartUrls;
    private final List<String> downloadEndUrls;
    private final List<String> installUrls;

    AdTracking(JSONObject json) {
        downloadStartUrls = list(json, "inst_downstart_url");
        downloadEndUrls = list(json, "inst_downsucc_url");
        installUrls = list(json, "inst_installsucc_url");
    }

    private static List<String> list(JSONObject json, String key) {
        List<String> urls = new ArrayList<>();
        JSONArray array = json == null ? null : json.optJSONArray(key);
        // A null object or a missing key gives an empty list, never null. The null check sits in
        // the loop condition, so a missing array ends the loop before length() is called.
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }

    /**
     * Returns the internal list itself, so any change a caller makes shows in later reads.
     */
    public List<String> getDownloadStartUrls() {
        return downloadStartUrls;
    }

    public List<String> getDownloadEndUrls() {
        return downloadEndUrls;
    }

    public List<String> getInstallUrls() {
        return installUrls;
    }
}
