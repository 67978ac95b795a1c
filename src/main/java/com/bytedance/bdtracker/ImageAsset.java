/*
 * Holds an image from the response: its URL and pixel size. parse reads one JSON object, and
 * parseList applies it to each element of an array. parseList drops elements that are not objects
 * and returns null for a null or empty array.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageAsset {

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

    public static List<ImageAsset> parseList(JSONArray data) {
        List<ImageAsset> slots = new ArrayList<ImageAsset>();
        if (null != data && data.length() > 0) {
            for (int i = 0; i < data.length(); i++) {
                JSONObject obj = data.optJSONObject(i);
                ImageAsset slot = ImageAsset.parse(obj);
                if (null != slot) {
                    slots.add(slot);
                }
            }
            return slots;
        }
        return null;
    }

    public static ImageAsset parse(JSONObject data) {
        if (null == data) {
            return null;
        }
        ImageAsset image = new ImageAsset();
        image.setUrl(JsonUtils2.getString(data, "url"));
        // Width and height default to -1 when missing or not convertible to an int, so -1 marks an
        // unknown size, distinct from a real 0.
        image.setWidth(data.optInt("width", -1));
        image.setHeight(data.optInt("height", -1));
        return image;
    }
}
