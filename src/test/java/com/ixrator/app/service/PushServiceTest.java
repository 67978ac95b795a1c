/*
 * Sends a push to the device itself and follows it all the way back. The send only starts
 * PushService, so the test finds that start request, runs the service with the same intent, and
 * checks that exactly one message-received broadcast comes out. Its message must be JSON that Gson
 * parses into a PushMessage of type 2 with content "123456".
 */
package com.ixrator.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.google.gson.Gson;
import com.ixrator.app.receiver.PushManager;
import com.ixrator.lib.base.app.user.UserManager;
import com.ixrator.mianfei.xiaoshuo.read.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    @Test
    public void pushSentToSelfComesBack() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> received = new ArrayList<>();
        // The receiver collects the message extra of every message-received broadcast, so the size
        // check also catches duplicate deliveries.
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
            }
        }, new IntentFilter(JPushInterface.ACTION_MESSAGE_RECEIVED));
        // The user manager is initialised before the send.
        UserManager.getInstance().init();

        AndroidUtils.sendJigPush();
        Intent sent = shadowOf(app).getNextStartedService();
        // Other services may have been started too, so start requests are skipped until one
        // targets PushService.
        while (!PushService.class.getName().equals(sent.getComponent().getClassName())) {
            sent = shadowOf(app).getNextStartedService();
        }
        // Runs onCreate and then onStartCommand with the captured intent, as the system would.
        // Idling afterwards delivers the broadcast the service sends.
        Robolectric.buildService(PushService.class, sent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, received.size());
        PushManager.PushMessage message = new Gson().fromJson(received.get(0), PushManager.PushMessage.class);
        assertNotNull(message);
        assertEquals(2, message.type);
        assertEquals("123456", message.content);
    }
}
