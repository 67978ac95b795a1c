/*
 * Describes one image by its URL and pixel size, read from the JSON keys "url", "w" and "h", with
 * width and height defaulting to 0. parse turns one object into an instance, and parseList does
 * this across an array for the images of a NativeMaterial.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageInfo2 {
    /**
     * 图片地址
     */
    private String url;
    /**
     * 图片宽度
     */
    private int width;
    /**
     * 图片高度
     */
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
     * Returns null, not an empty list, for a null or empty array, and skips entries that are not
     * JSON objects.
     */
    public static List<ImageInfo2> parseList(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.length() <= 0) return null;

        List<ImageInfo2> list = new ArrayList<ImageInfo2>();
        for (int i = 0; i < jsonArray.length(); i++) {
            ImageInfo2 adInfo = parse(jsonArray.optJSONObject(i));
            if (adInfo != null) {
                list.add(adInfo);
            }
        }
        return list;
    }

    public static ImageInfo2 parse(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        ImageInfo2 adInfo = new ImageInfo2();
        adInfo.setUrl(JsonUtils.getString(jsonObject, "url"));
        adInfo.setWidth(jsonObject.optInt("w", 0));
        adInfo.setHeight(jsonObject.optInt("h", 0));
        return adInfo;
    }
}
