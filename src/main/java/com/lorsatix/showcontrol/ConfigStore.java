/*
 * Wraps the "show_control" preferences file as a process-wide singleton with int and long reads
 * and writes. The first getInstance call builds it from the application context, so later calls
 * ignore their Context argument. Writes use apply, which saves to disk in the background.
 */
package com.lorsatix.showcontrol;

import android.content.Context;
import android.content.SharedPreferences;

/** The show-control counters, kept in the app's preferences. */
public class ConfigStore {
	private static ConfigStore instance;
	private final SharedPreferences prefs;

	private ConfigStore(Context context) {
		// Taking the application context keeps the singleton from holding on to an activity passed
		// in.
		prefs = context.getApplicationContext().getSharedPreferences("show_control", Context.MODE_PRIVATE);
	}

	public static synchronized ConfigStore getInstance(Context context) {
		if (instance == null)
			instance = new ConfigStore(context);
		return instance;
	}

	public int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		prefs.edit().putLong(key, value).apply();
	}
}
