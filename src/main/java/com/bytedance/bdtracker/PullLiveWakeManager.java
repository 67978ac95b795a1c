package com.bytedance.bdtracker;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.ak.torch.base.model.AdSlotInfo;
import com.ak.torch.base.model.DownloadResult;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PullLiveWakeManager implements EventListener {
  private PullLiveWakeManager() {
    ComponentRegistry.getInstance().registerAction("com.ak.ad.engine.pull_live.notification_click_action");
    ComponentRegistry.getInstance().register(this);
  }

  private static PullLiveWakeManager instance;
  private final NotificationManager notificationManager = AppContext.getNotificationManager();
  ArrayList<String> handledPackages = new ArrayList<>();

  static PullLiveWakeManager getInstance() {
    if (instance == null) {
      synchronized (PullLiveWakeManager.class) {
        if (instance == null) {
          instance = new PullLiveWakeManager();
        }
      }
    }
    return instance;
  }

  private boolean showNotification(PullLiveTarget target) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      if (!notificationManager.areNotificationsEnabled()) {
        return false;
      }
    }

    AdSlotInfo slotInfo = AdCache.get("01_pull_live_" + target.getPackageName());
    JSONObject data = slotInfo.getJson();
    try {
      String title = data.getString("title");
      String content = data.getString("desc");
      PackageInfo packageInfo = ConfigChecker.getPackageInfo(AppContext.getContext().getPackageName());
      int smallIconId = packageInfo.applicationInfo.icon;
      PackageInfo progGram = ConfigChecker.getPackageInfo(target.getPackageName());
      Drawable largeDrawable = progGram.applicationInfo.loadIcon(AppContext.getContext().getPackageManager());
      Bitmap largeIcon = ((BitmapDrawable) largeDrawable).getBitmap();
      PullLiveNotification notification = new PullLiveNotification(smallIconId, largeIcon, title,
          content, target.getPackageName(), slotInfo.getAd().getDeepLinkUrl());
      notificationManager.notify(notification.getNotifyId(), notification.getBuilder().build());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return true;
  }

  final void onAppForeground(String packageName) {
    if (PullLiveConfig.getInstance().getWakeTargets().size() > 0) {
      for (PullLiveTarget target : PullLiveConfig.getInstance().getWakeTargets()) {
        if (packageName.equals(target.getPackageName())) {
          if (!handledPackages.contains(target.getPackageName())) {
            handledPackages.add(target.getPackageName());
          if (target.canForegroundWake()) {
            scheduleForegroundWake(target, true);
          }

          if (target.canBackgroundWake()) {
            scheduleBackgroundWake(target, true);
          }
          }
          // only the first matching target is handled
          return;
        }
      }
    }
  }

  final void onAppBackground() {
    if (PullLiveConfig.getInstance().getWakeTargets().size() <= 0) return;
    for (PullLiveTarget target : PullLiveConfig.getInstance().getWakeTargets()) {
        if (!handledPackages.contains(target.getPackageName())) {
          handledPackages.add(target.getPackageName());
          if (target.canForegroundWake()) {
            scheduleForegroundWake(target, false);
          }

          if (target.canBackgroundWake()) {
            scheduleBackgroundWake(target, false);
          }
        }
    }
  }

  private void scheduleForegroundWake(PullLiveTarget target, boolean isForeground) {
    ScheduledTask fore = new ForegroundWakeTask(this, target);
    fore.setPriority(24);
    if (System.currentTimeMillis() - PullLivePrefs.getInstance().getForeTime(target.getPackageName()) <
        (target.foregroundInterval * 1000 * 60 * 60)) {
      long delay = (target.foregroundInterval * 1000 * 60 * 60)
          + PullLivePrefs.getInstance().getForeTime(target.getPackageName())
          - System.currentTimeMillis();
      fore.setDelay(delay);
    } else if (isForeground) {
      fore.setDelay(3600000L);
    }
    fore.setInterval((long) (target.foregroundInterval * 1000 * 60 * 60));
    TaskScheduler.getInstance().schedule(fore);
  }

  private void scheduleBackgroundWake(PullLiveTarget target, boolean isForeground) {
    ScheduledTask back = new BackgroundWakeTask(this, target);
    back.setInterval((long) (target.backgroundInterval * 1000 * 60 * 60));
    if (System.currentTimeMillis() - PullLivePrefs.getInstance().getBackTime(target.getPackageName()) <
        (target.backgroundInterval * 1000 * 60 * 60)) {
      long delay = (target.backgroundInterval * 1000 * 60 * 60)
          + PullLivePrefs.getInstance().getBackTime(target.getPackageName())
          - System.currentTimeMillis();
      back.setDelay(delay);
    } else if (isForeground) {
      back.setDelay(3600000L);
    }
    back.setPriority(24);
    TaskScheduler.getInstance().schedule(back);
  }

  final boolean startWakeService(PullLiveTarget target) {
    AdSlotInfo slotInfo = AdCache.get("01_pull_live_" + target.getPackageName());
    if (slotInfo == null) {
      return false;
    }

    if (PullLivePrefs.getInstance().isInstalledWithin(target.getPackageName(), target.dayLimit) &&
        ConfigChecker.isInstalled(target.getPackageName()) &&
        !ConfigChecker.isDisabled(target.getPackageName())) {
      PullLivePrefs.getInstance().saveBackTime(target.getPackageName());
      // start the wake service of the pull live target
      Intent intent = new Intent();
      intent.setComponent(new ComponentName(target.getPackageName(), target.getServiceName()));
      intent.putExtra("source", AppContext.getContext().getPackageName());
      try {
        AppContext.getContext().startService(intent);
        PullLiveReporter.reportBackgroundWake(slotInfo, true, 0);
      } catch (Throwable t) {
        PullLiveReporter.reportBackgroundWake(slotInfo, false, 2);
      }
    } else {
      handledPackages.remove(target.getPackageName());
      PullLivePrefs.getInstance().removeInstalledApp(target.getPackageName());
      PullLiveReporter.reportBackgroundWake(slotInfo, false, 1);
      return false;
    }
    return true;
  }

  @Override
  public final void onEvent(Event event, EventData data) {
    if (event instanceof ComponentRegistry) {
      Intent notifyIntent = (Intent) data.data;

      if ("com.ak.ad.engine.pull_live.notification_click_action".equals(notifyIntent.getAction())) {
        String packageName = "";
        if (notifyIntent.hasExtra("packageName")) {
          packageName = notifyIntent.getStringExtra("packageName");
        }
        AdSlotInfo slotInfo = AdCache.get("01_pull_live_" + packageName);
        if (slotInfo == null) {
          return;
        }

        // verify that the app is still installed
        if (!ConfigChecker.isInstalled(packageName) || ConfigChecker.isDisabled(packageName)) {
          PullLiveReporter.reportNotifyClick(slotInfo, false, false, "");
          return;
        }
        String scheme = "";
        if (notifyIntent.hasExtra("scheme")) {
          scheme = notifyIntent.getStringExtra("scheme");
        }
        if (IntentUtils.openDeepLink(scheme, packageName).status == DownloadResult.ResultStatus.SUCCESS) {
          PullLiveReporter.reportNotifyClick(slotInfo, true, true, scheme);
        } else {
          PullLivePrefs.getInstance().removeInstalledApp(packageName);
          PullLiveReporter.reportNotifyClick(slotInfo, true, false, scheme);
        }
        PullLivePrefs.getInstance().saveClickNotifyTime(packageName);
      }
    }
  }

  final boolean wakeForeground(PullLiveTarget target) {
    AdSlotInfo slotInfo = AdCache.get("01_pull_live_" + target.getPackageName());
    if (slotInfo == null) {
      return false;
    }

    if (PullLivePrefs.getInstance().isInstalledWithin(target.getPackageName(), target.dayLimit) &&
        ConfigChecker.isInstalled(target.getPackageName()) &&
        !ConfigChecker.isDisabled(target.getPackageName()) &&
        !target.isRecentlyWoken()) {
      if (showNotification(target)) {
        PullLiveReporter.reportForegroundWake(slotInfo, true, 0);
      } else {
        PullLiveReporter.reportForegroundWake(slotInfo, false, 2);
      }
      PullLivePrefs.getInstance().saveForeTime(target.getPackageName());
      return true;
    }
    handledPackages.remove(target.getPackageName());
    PullLiveReporter.reportForegroundWake(slotInfo, false, 1);
    return false;
  }

  public final boolean isEnabled() {
    return false;
  }
}
