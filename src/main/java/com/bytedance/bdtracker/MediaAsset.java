/*
 * Holds a media item from the response: its URL and pixel size, parsed the same way as ImageAsset.
 * parse reads one JSON object, and parseList applies it to each array element, keeping only object
 * elements. parseList returns null for a null or empty array.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MediaAsset {

    private String url;
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public static List<MediaAsset> parseList(JSONArray data) {
        List<MediaAsset> slots = new ArrayList<MediaAsset>();
        if (null != data && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.optJSONObject(i);
                MediaAsset slot = MediaAsset.parse(obj);
                if (null != slot) {
                    slots.add(slot);
                }
            }
            return slots;
        }
        return null;
    }

    public static MediaAsset parse(JSONObject data) {
        if (null == data) {
            return null;
        }
        MediaAsset media = new MediaAsset();
        media.setUrl(JsonUtils2.getString(data, "url"));
        // A width or height that is missing or not convertible to an int becomes -1, marking the
        // size as unknown rather than zero.
        media.setWidth(data.optInt("width", -1));
        media.setHeight(data.optInt("height", -1));
        return media;
    }
}
