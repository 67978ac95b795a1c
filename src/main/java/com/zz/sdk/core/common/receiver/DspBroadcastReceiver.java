/*
 * Forwards every broadcast, together with this receiver and the intent, to the DspAdManager
 * singleton; the Context is not passed on.
 */
package com.zz.sdk.core.common.receiver;

import com.bytedance.bdtracker.DspAdManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;


public class DspBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        DspAdManager.getInstance().onReceive(this, intent);
    }
}
