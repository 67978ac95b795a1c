/*
 * Wraps one title text read from the "text" key of a JSON object, with a helper that parses an
 * array of such objects.
 */
package com.bytedance.bdtracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 广告标题素材
 */
public class TextInfo {

    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public static List<TextInfo> parseList(JSONArray jsonArray) {
        // A null or empty array gives null. Entries that are not objects are skipped, so the
        // result can be an empty list.
        if (null == jsonArray || jsonArray.length() <= 0) {
            return null;
        }

        List<TextInfo> result = new ArrayList<TextInfo>();
        JSONObject item;
        TextInfo textInfo;
        for (int i = 0; i < jsonArray.length(); i++) {
            item = jsonArray.optJSONObject(i);
            textInfo = parse(item);
            if (null != textInfo) {
                result.add(textInfo);
            }
        }

        return result;
    }

    public static TextInfo parse(JSONObject jsonObject) {
        if (null == jsonObject) {
            return null;
        }

        // A non-null object always yields an instance, even when it has no "text" key.
        TextInfo result = new TextInfo();
        result.setText(JsonUtils.getString(jsonObject, "text"));

        return result;
    }
}
