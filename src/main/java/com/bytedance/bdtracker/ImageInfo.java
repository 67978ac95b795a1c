/*
 * Image reference, a URL plus pixel size, parsed from response JSON. fromJsonArray maps each
 * object element through fromJsonObject and keeps the non-null results.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * <p/>
 * {
 * "url":"xxx.png",
 * "width":150,
 * "height":100
 * }
 */
public class ImageInfo {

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

    /**
     * Null or empty input returns null, and elements that are not objects are dropped.
     */
    public static List<ImageInfo> fromJsonArray(JSONArray arr) {
        if (arr == null || arr.length() <= 0) {
            return null;
        }
        List<ImageInfo> ret = new ArrayList<>();
        for (int ii = 0; ii < arr.length(); ii++) {
            final ImageInfo obj = ImageInfo.fromJsonObject(arr.optJSONObject(ii));
            if (obj != null) {
                ret.add(obj);
            }
        }
        return ret;
    }

    public static ImageInfo fromJsonObject(JSONObject obj) {
        if (obj == null) {
            return null;
        }
        ImageInfo ret = new ImageInfo();
        ret.setUrl(JsonUtils.getString(obj, "url"));
        // Width and height fall back to -1 when missing or not numeric, which keeps an absent size
        // apart from a real 0.
        ret.setWidth(obj.optInt("width", -1));
        ret.setHeight(obj.optInt("height", -1));
        return ret;
    }
}
