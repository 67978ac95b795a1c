/*
 * Describes one image as a URL, a width and a height read from a JSON object, and parseList
 * applies parse across an array.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 原生-本地内容-图片对象
 */
public class ImageInfo3 {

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
     * Returns null for a null or empty array. Non-object entries are skipped, so the list can be
     * empty.
     */
    public static List<ImageInfo3> parseList(JSONArray array) {
        if (null != array && array.length() > 0) {
            List<ImageInfo3> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                ImageInfo3 obj = parse(array.optJSONObject(i));
                if (null != obj) {
                    list.add(obj);
                }
            }
            return list;
        }
        return null;
    }

    /**
     * A null object gives null, and missing w or h values become 0.
     */
    public static ImageInfo3 parse(JSONObject object) {
        if (null == object) {
            return null;
        }
        ImageInfo3 info = new ImageInfo3();
        info.setUrl(JsonUtils.getString(object, "url"));
        info.setWidth(object.optInt("w", 0));
        info.setHeight(object.optInt("h", 0));

        return info;
    }
}
