package com.bytedance.bdtracker;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * Builds the pull-live notification shown for a target package.
 */
public final class PullLiveNotification {
  private String channelId = "ak_channel";
  private String channelName = "ak_name";
  private int notifyId;
  private NotificationCompat.Builder builder;
  private static int baseId = 199012;

  PullLiveNotification(int icon, Bitmap ico, String title, String text, String packageName, String scheme) {
    notifyId = packageName.hashCode();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && ConfigChecker.isChannelSupported()) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
        NotificationManager manager = (NotificationManager) AppContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
      }

      this.builder = new NotificationCompat.Builder(AppContext.getContext(), channelId);
    } else {
      this.builder = new NotificationCompat.Builder(AppContext.getContext());
    }
    builder.setAutoCancel(true);
    builder.setLargeIcon(ico);
    builder.setSmallIcon(icon);
    builder.setContentTitle(title);
    builder.setContentText(text);
    final Intent intent = new Intent("com.ak.ad.engine.pull_live.notification_click_action");
    intent.putExtra("packageName", packageName);
    intent.putExtra("scheme", scheme);
    intent.setPackage(AppContext.getContext().getPackageName());
    PendingIntent pendingIntent = PendingIntent.getBroadcast(AppContext.getContext(),
        getNotifyId(), intent, PendingIntent.FLAG_CANCEL_CURRENT);
    builder.setContentIntent(pendingIntent);
  }

  final int getNotifyId() {
    return baseId + notifyId;
  }

  final NotificationCompat.Builder getBuilder() {
    return builder;
  }
}
