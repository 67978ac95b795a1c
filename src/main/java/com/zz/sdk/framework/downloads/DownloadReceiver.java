package com.zz.sdk.framework.downloads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Wakes the download engine on connectivity changes and retry alarms. */
public class DownloadReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        DownloadManager2.updateFromProvider(context, "android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction()));
    }
}
