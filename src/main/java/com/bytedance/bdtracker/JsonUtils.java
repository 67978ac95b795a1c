package com.bytedance.bdtracker;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

	public static void put(JSONObject j, String key, Object value) {
		try {
			j.put(key, value);
		} catch (JSONException e) {
		}
	}

	public static String getString(JSONObject j, String key) {
		return getString(j, key, "");
	}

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
