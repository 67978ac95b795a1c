/*
 * Reads an ad's tracker URL lists out of one JSON object. Each getter names a key and hands the
 * lookup to urls, which turns a JSON array into a list of strings; progress trackers add a seconds
 * value to each list. Missing objects or keys give empty lists rather than null, and the JSON is
 * read afresh on every call.
 */
package com.bytedance.bdtracker;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ak.torch.base.model.TrackDataSource;
import com.ak.torch.base.model.ProgressTrack;

/**
 * The trackers of an ad, read from its JSON (the keys are ours: the torch reply hides its own).
 */
public class AdDataDefault implements TrackDataSource {
    /**
     * Held by reference and read on each getter call, so later changes to the object show up in
     * the returned lists.
     */
    protected JSONObject data;

    public AdDataDefault(@NonNull JSONObject data) {
        this.data = data;
    }

    @Override
    public List<String> getTrackUrls(int type) {
        // Type trackers sit in a nested "trackers" object keyed by the type's decimal text, so
        // type 3 reads trackers["3"]; without "trackers" the list is empty.
        return urls(data.optJSONObject("trackers"), String.valueOf(type));
    }

    @Override
    public List<String> getClickTrackers() {
        return urls(data, "click_trackers");
    }

    @Override
    public List<String> getDeeplinkTrackers() {
        return urls(data, "deeplink_trackers");
    }

    @Override
    public List<String> getDownloadTrackers() {
        return urls(data, "download_trackers");
    }

    @Override
    public List<String> getViewTrackers() {
        return urls(data, "view_trackers");
    }

    @Override
    public List<ProgressTrack> getProgressTracks() {
        // Each element of "progress_trackers" becomes one ProgressTrack with its "seconds" (0 when
        // absent, per optInt) and its "urls" array, in the array's order; an absent array yields
        // an empty list.
        List<ProgressTrack> tracks = new ArrayList<>();
        JSONArray array = data.optJSONArray("progress_trackers");
        for (int i = 0; array != null && i < array.length(); i++) {
            ProgressTrack track = new ProgressTrack();
            track.seconds = array.optJSONObject(i).optInt("seconds");
            track.trackers = urls(array.optJSONObject(i), "urls");
            tracks.add(track);
        }
        return tracks;
    }

    /**
     * A null json, a missing key or a non-array value all give a new empty list; elements go
     * through optString, so a numeric entry becomes its string form.
     */
    private static List<String> urls(JSONObject json, String key) {
        List<String> urls = new ArrayList<>();
        JSONArray array = json == null ? null : json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }

    public List<String> getTrackUrls1() {
        return null;
    }

    public List<String> getTrackUrls2() {
        return null;
    }

    public List<String> getTrackUrls3() {
        return null;
    }

    public List<String> getTrackUrls4() {
        return null;
    }

    public List<String> getTrackUrls5() {
        return null;
    }

    public List<String> getTrackUrls6() {
        return null;
    }

    public List<String> getTrackUrls7() {
        return null;
    }

    public List<String> getTrackUrls8() {
        return null;
    }

    public List<String> getTrackUrls9() {
        return null;
    }

    public List<String> getTrackUrls10() {
        return null;
    }

    public List<String> getTrackUrls11() {
        return null;
    }

    public List<String> getTrackUrls12() {
        return null;
    }

    public List<String> getTrackUrls13() {
        return null;
    }

    public List<String> getTrackUrls14() {
        return null;
    }

    public List<String> getTrackUrls15() {
        return null;
    }

    public List<String> getTrackUrls16() {
        return null;
    }

    public List<String> getTrackUrls17() {
        return null;
    }

    public List<ProgressTrack> getTrackUrls18() {
        return null;
    }

    public List<String> getTrackUrls19() {
        return null;
    }

    public List<String> getTrackUrls20() {
        return null;
    }

    public List<String> getTrackUrls21() {
        return null;
    }

    public List<String> getTrackUrls22() {
        return null;
    }
}
