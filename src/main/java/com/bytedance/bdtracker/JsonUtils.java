/*
 * Accessors over org.json that tolerate missing data by swallowing JSONException and by
 * substituting empty objects, empty arrays or a default string for missing values.
 */
package com.bytedance.bdtracker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	/**
	 * A JSONException, for example from a non-finite number, is ignored and leaves j unchanged.
	 */
	public static void put(JSONObject j, String key, Object value) {
		try {
			j.put(key, value);
		} catch (JSONException e) {
		}
	}

	/** The array under the key, or an empty one. */
	public static JSONArray optArray(JSONObject j, String key) {
		JSONArray array = j.optJSONArray(key);
		return array == null ? new JSONArray() : array;
	}

	/** The object at the index, or an empty one. */
	public static JSONObject optObject(JSONArray array, int index) {
		JSONObject object = array.optJSONObject(index);
		return object == null ? new JSONObject() : object;
	}

	public static String getString(JSONObject j, String key) {
		return getString(j, key, "");
	}

	/**
	 * Trims the value and maps the literal text "null" or "NULL" to the default, so " null " gives
	 * defaultInputValue; a null j also gives the default.
	 */
	public static String getString(JSONObject j, String key, String defaultInputValue) {
		if (j == null) {
			return defaultInputValue;
		}
		String out = defaultInputValue;
		try {
			String result = j.optString(key, defaultInputValue).trim();
			if ("null".equals(result) || "NULL".equals(result)) {
				result = defaultInputValue;
			}
			out = result;
		}
		catch (Throwable localThrowable) {
			DspLogger.printStackTrace(localThrowable);
		}
		return out;
	}
}
