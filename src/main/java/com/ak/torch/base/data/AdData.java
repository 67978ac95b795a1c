package com.ak.torch.base.data;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad's content as the reward video cache and page read it (video, video_md5, w, h, texts), with
 * the video's local file once it is cached.
 */
public class AdData {
    private final JSONObject json;

    public AdData(JSONObject json) {
        this.json = json;
    }

    /**
     * The content; unless remote, its "video" names the cached file once there is one.
     */
    public JSONObject toJson(boolean remote) {
        String path = json.optString("video_path");
        if (remote || TextUtils.isEmpty(path)) {
            return json;
        }
        try {
            return new JSONObject(json.toString()).put("video", path);
        } catch (JSONException e) {
            return json;
        }
    }

    /**
     * Kept in the ad's own JSON, so a later AdData over the same ad sees the cached file.
     */
    public void setVideoPath(String path) {
        try {
            json.put("video_path", path);
        } catch (JSONException e) {
        }
    }
}
