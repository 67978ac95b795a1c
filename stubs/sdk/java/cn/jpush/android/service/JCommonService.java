package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jpush.android.api.JPushInterface;

/**
 * Stand-in for the JPush client SDK's common service (not served by any registry). There is no
 * push server: a message handed to the service (EXTRA_MESSAGE) is delivered straight back to this
 * app as the ACTION_MESSAGE_RECEIVED broadcast.
 */
public class JCommonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra(JPushInterface.EXTRA_MESSAGE)) {
            Intent received = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
            received.setPackage(getPackageName());
            received.putExtras(intent);
            sendBroadcast(received);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
