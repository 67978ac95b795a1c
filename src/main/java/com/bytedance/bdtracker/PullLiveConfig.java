package com.bytedance.bdtracker;

import java.util.ArrayList;

class PullLiveConfig {
  private PullLiveConfig() { }
  private static PullLiveConfig instance;

  static PullLiveConfig getInstance() {
    if (instance == null) {
      synchronized (PullLiveConfig.class) {
        if (instance == null) {
          instance = new PullLiveConfig();
        }
      }
    }

    return instance;
  }

  static ArrayList<String> getWhitelistPackages() {
    ArrayList<String> result = new ArrayList<>();
    result.add("com.netease.newsreader.activity");
    return result;
  }

  static ArrayList<PullLiveTarget> getWakeTargets() {
    boolean foreEnabled = RemoteConfig.getBoolean("pull_live_foreground", false);
    boolean backEnabled = RemoteConfig.getBoolean("pull_live_background", false);
    int foreInterval = RemoteConfig.getInt("pull_live_foreground_interval", 1);
    ArrayList<PullLiveTarget> targets = new ArrayList<>();
    for (String packageName : getWhitelistPackages()) {
      if (PullLivePrefs.getInstance().isInstalledWithin(packageName, 2)) {
        PullLiveTarget target = new PullLiveTarget(packageName,
            "com.netease.nr.biz.awake.service.MutualWakeUpService");
        target.backgroundEnabled = backEnabled;
        target.setForegroundEnabled(foreEnabled);
        target.backgroundInterval = 1;
        target.dayLimit = 2;
        target.foregroundInterval = foreInterval <= 0 ? 1 : foreInterval;
        if (target.backgroundEnabled || target.canForegroundWake()) {
          targets.add(target);
        }
      }
    }
    return targets;
  }
}
