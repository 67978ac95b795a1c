package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class NotificationHubTest {
    private final ShadowNotificationManager shadow = shadowOf(AppContext.getNotificationManager());

    @Test
    public void progressIsShownAndItsTapReachesTheListener() throws Exception {
        final Intent[] tapped = new Intent[1];
        NotificationHub hub = new NotificationHub();
        ComponentRegistry.getInstance().register(new EventListener() {
            @Override
            public void onEvent(Event event, EventData data) {
                tapped[0] = (Intent) data.data;
            }
        }, DownloadNotification.ACTION_RUNNING);

        hub.setNotificationProgress(7, 40, "Reader");
        Notification shown = shadow.getNotification(7 + Constants.downloadTimeout);
        assertEquals("应用Reader正在下载...", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(40, shown.extras.getInt(Notification.EXTRA_PROGRESS));

        shown.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, tapped[0].getIntExtra("notificationId", -1));
    }

    @Test
    public void nothingIsPostedWhenNotificationsAreOff() {
        shadow.setNotificationsEnabled(false);
        new NotificationHub().setNotificationProgress(8, 10, "Reader");
        assertEquals(0, shadow.size());
    }

    @Test
    public void aListenerOfEveryActionHearsTheTapUntilUnregistered() throws Exception {
        final int[] heard = new int[1];
        EventListener listener = new EventListener() {
            @Override
            public void onEvent(Event event, EventData data) {
                heard[0]++;
            }
        };
        NotificationHub hub = new NotificationHub();
        ComponentRegistry.getInstance().register(listener);

        hub.setNotificationProgress(9, 10, "Reader");
        shadow.getNotification(9 + Constants.downloadTimeout).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard[0]);

        ComponentRegistry.getInstance().unregister(listener);
        shadow.getNotification(9 + Constants.downloadTimeout).contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, heard[0]);
    }
}
