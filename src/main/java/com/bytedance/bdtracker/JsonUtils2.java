/*
 * Reads trimmed string values from a JSONObject, falling back to a default for a null object, a
 * missing key, a thrown error, or the literal text null or NULL.
 */
package com.bytedance.bdtracker;

import org.json.JSONObject;

public class JsonUtils2 {

    public static String getString(JSONObject jsonObject, String key) {
        return getStringOrDefault(jsonObject, key, "");
    }

    public static String getStringOrDefault(JSONObject jsonObject, String key, String def) {
        if (jsonObject == null) {
            return def;
        }

        String value;

        try {
            // optString returns def for a missing key and the result is trimmed, so a default with
            // spaces comes back trimmed; a null def makes trim throw, and the catch returns that
            // null.
            value = jsonObject.optString(key, def).trim();
        } catch (Throwable e) {
            DspLogger.printStackTrace(e);
            return def;
        }

        // 字符串 "null" 视为缺省值
        if ("null".equals(value) || "NULL".equals(value)) {
            value = def;
        }

        return value;
    }
}
