package com.bytedance.bdtracker;

import android.content.SharedPreferences;

import com.ak.base.log.AdLogger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * The downloaded APKs not installed yet, by package name, kept in preferences so that
 * AppDownloadManager2.resumePendingNotifications can remind of them after a restart.
 */
final class UninstallApkList {
    private UninstallApkList() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getSharedPreferences("torch_uninstall_apk");
    }

    static void add(DownloadRecord record) {
        try {
            prefs().edit().putString(record.pkg, record.toJson().toString()).apply();
        } catch (JSONException e) {
            AdLogger.logThrowable(e);
        }
    }

    static void remove(String pkg) {
        prefs().edit().remove(pkg).apply();
    }

    static void removeAll(Set<String> pkgs) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String pkg : pkgs) {
            editor.remove(pkg);
        }
        editor.apply();
    }

    static Map<String, JSONObject> getUninstallApps() {
        Map<String, JSONObject> apps = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs().getAll().entrySet()) {
            try {
                apps.put(entry.getKey(), new JSONObject(String.valueOf(entry.getValue())));
            } catch (JSONException e) {
                AdLogger.logThrowable(e);
            }
        }
        return apps;
    }
}
