package com.bytedance.bdtracker;

import android.text.TextUtils;

final class PullLiveTarget {
  // the package to target with pull live
  private String packageName;
  // the service that pull live must start
  private String serviceName;
  private boolean foregroundEnabled;
  boolean backgroundEnabled;

  int dayLimit = 1;
  int foregroundInterval;
  int backgroundInterval;

  PullLiveTarget(String packageName, String serviceName) {
    this.packageName = packageName;
    this.serviceName = serviceName;
    this.backgroundEnabled = !TextUtils.isEmpty(serviceName);
  }

  final boolean canBackgroundWake() {
    return backgroundEnabled && !TextUtils.isEmpty(serviceName);
  }

  final boolean canForegroundWake() {
    return foregroundEnabled && !isRecentlyWoken();
  }

  final boolean isRecentlyWoken() {
    return Clock.isRecent(System.currentTimeMillis(),
        PullLivePrefs.getInstance().getClickNotifyTime(packageName));
  }

  public final void setForegroundEnabled(boolean foregroundEnabled) {
    this.foregroundEnabled = foregroundEnabled;
  }
  final String getPackageName() { return packageName; }

  final String getServiceName() { return serviceName; }
}
