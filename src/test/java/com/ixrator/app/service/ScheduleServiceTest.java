package com.ixrator.app.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.teltaza.base.data.bean.BookRecordGatherResp;
import com.teltaza.base.utils.ObjectCacheUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class ScheduleServiceTest {

    @Test
    public void keeperStartsServiceWhoseCountdownTicksEachMinuteUntilItIsDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowApplication shadowApp = shadowOf(app);
        shadowOf(Looper.getMainLooper()).idle();
        Intent ping = shadowApp.getNextStartedService();
        assertEquals(Intent.ACTION_CALL, ping.getAction());
        assertEquals(ScheduleService.class.getName(), ping.getComponent().getClassName());

        ObjectCacheUtils.saveObject(app, "read_history_cache", new BookRecordGatherResp());
        ServiceController<ScheduleService> service = Robolectric.buildService(ScheduleService.class, ping).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());

        ReadRecordTask.saveReadSeconds(300);
        assertEquals(300, lastSec(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(240, lastSec(app));

        service.destroy();
        shadowApp.clearStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(240, lastSec(app));
        assertEquals(ScheduleService.class.getName(), shadowApp.getNextStartedService().getComponent().getClassName());
        assertNull(shadowApp.getNextStartedService());
    }

    @Test
    public void readingCountdownStopsAtZero() {
        Application app = RuntimeEnvironment.getApplication();
        ObjectCacheUtils.saveObject(app, "read_history_cache", new BookRecordGatherResp());
        ServiceController<ScheduleService> service = Robolectric.buildService(ScheduleService.class).create();
        shadowOf(Looper.getMainLooper()).idle();
        ReadRecordTask.saveReadSeconds(90);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(30, lastSec(app));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(0, lastSec(app));
        service.destroy();
    }

    private static long lastSec(Application app) {
        return ((BookRecordGatherResp) ObjectCacheUtils.readObject(app, "read_history_cache")).getLastSec();
    }
}
