package com.bytedance.bdtracker;

import android.content.SharedPreferences;

import com.ak.torch.base.model.AdSlotInfo;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PullLivePrefs {
  private PullLivePrefs() {
  }
  private static PullLivePrefs instance;

  static PullLivePrefs getInstance() {
    if (instance == null) {
      synchronized (PullLivePrefs.class) {
        if (instance == null) {
          instance = new PullLivePrefs();
        }
      }
    }
    return instance;
  }

  static void recordAndWake(String foregroundPackage, AdSlotInfo slotInfo) {
    // check if the calling package is in whitelist
    if (!PullLiveConfig.getInstance().getWhitelistPackages().contains(foregroundPackage)) {
      return;
    }
    // record the package's installed time
    SharedPreferences prefs = AppContext.getSharedPreferences("pull_live_sp");
    try {
      JSONArray saveApps = new JSONArray(prefs.getString("app_info", new JSONArray().toString()));
      boolean isSaved = false;
      for (int i = 0; i < saveApps.length(); i++) {
        JSONObject saveApp = saveApps.getJSONObject(i);
        if (saveApp.getString("package").equals(foregroundPackage)) {
          saveApp.put("installedTime", System.currentTimeMillis());
          isSaved = true;
          break;
        }
      }
      if (!isSaved) {
        JSONObject apps = new JSONObject();
        apps.put("package", foregroundPackage);
        apps.put("installedTime", System.currentTimeMillis());
        saveApps.put(apps);
      }
      prefs.edit()
          .putString("app_info", saveApps.toString())
          .apply();
    } catch (JSONException e) {
      e.printStackTrace();
    }

    AdCache.save("01_pull_live_" + foregroundPackage, slotInfo);
  }

  final void removeInstalledApp(String appName) {
    synchronized (this) {
      SharedPreferences prefs = AppContext.getSharedPreferences("pull_live_sp");
      try {
        JSONArray saveApps = new JSONArray(prefs.getString("app_info", new JSONArray().toString()));
        JSONArray newSaveApps = new JSONArray();
        for (int i = 0; i < saveApps.length(); i++) {
          JSONObject saveApp = saveApps.getJSONObject(i);
          if (!saveApp.getString("package").equals(appName)) {
            newSaveApps.put(saveApp);
          }
        }
        prefs.edit()
            .putString("app_info", newSaveApps.toString())
            .apply();
      } catch (JSONException e) {
        e.printStackTrace();
      }
      AdCache.remove("01_pull_live_" + appName);
    }
  }

  private long getInstalledTime(String packageName) {
    synchronized (this) {
      long time = 0;
      SharedPreferences prefs = AppContext.getSharedPreferences("pull_live_sp");
      try {
        JSONArray saveApps = new JSONArray(prefs.getString("app_info", new JSONArray().toString()));
        for (int i = 0; i < saveApps.length(); i++) {
          JSONObject saveApp = saveApps.getJSONObject(i);
          if (saveApp.getString("package").equals(packageName)) {
            time = saveApp.getLong("installedTime");
            break;
          }
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return time;
    }
  }

  final boolean isInstalledWithin(String packageName, int days) {
    long installedTime = getInstalledTime(packageName);
    long currentTime = System.currentTimeMillis();
    Calendar installed = Calendar.getInstance();
    installed.setTimeInMillis(installedTime);
    Calendar current = Calendar.getInstance();
    current.setTimeInMillis(currentTime);
    installed.set(Calendar.HOUR_OF_DAY, current.get(Calendar.HOUR_OF_DAY));
    installed.set(Calendar.MINUTE, current.get(Calendar.MINUTE));
    installed.set(Calendar.SECOND, current.get(Calendar.SECOND));
    installed.set(Calendar.MILLISECOND, current.get(Calendar.MILLISECOND));
    long intervalMilli = installed.getTimeInMillis() - current.getTimeInMillis();
    int dayDiff = (int) (intervalMilli / (24 * 60 * 60 * 1000));
    if (Math.abs(dayDiff) < days) {
      return true;
    } else {
      removeInstalledApp(packageName);
      return false;
    }
  }

  final synchronized void saveBackTime(String packageName) {
    AppContext
        .getSharedPreferences("pull_live_sp")
        .edit()
        .putLong("pull_back_time_" + packageName, System.currentTimeMillis())
        .apply();
  }

  final synchronized void saveForeTime(String packageName) {
    AppContext
        .getSharedPreferences("pull_live_sp")
        .edit()
        .putLong("pull_fore_time_" + packageName, System.currentTimeMillis())
        .apply();
  }

  final synchronized long getBackTime(String packageName) {
    return AppContext
        .getSharedPreferences("pull_live_sp")
        .getLong("pull_back_time_" + packageName, 0);
  }

  final synchronized long getForeTime(String packageName) {
    return AppContext
        .getSharedPreferences("pull_live_sp")
        .getLong("pull_fore_time_" + packageName, 0);
  }

  final synchronized long getClickNotifyTime(String packageName) {
    return AppContext
        .getSharedPreferences("pull_live_sp")
        .getLong("click_notify_time_" + packageName, 0);
  }

  final synchronized void saveClickNotifyTime(String packageName) {
    AppContext
        .getSharedPreferences("pull_live_sp")
        .edit()
        .putLong("click_notify_time_" + packageName, System.currentTimeMillis())
        .apply();
  }
}
