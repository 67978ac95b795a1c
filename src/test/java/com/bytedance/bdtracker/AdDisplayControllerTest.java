package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.lorsatix.showcontrol.ConfigStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdDisplayControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ConfigStore store;
    private AdDisplayController controller;

    @Before
    public void freshDay() {
        AdDisplayController.instance = null;
        controller = AdDisplayController.getInstance(app);
        store = ConfigStore.getInstance(app);
        store.putLong("SHOW_LAST_TIME", System.currentTimeMillis());
        store.putInt("APP_DAY_OPEN", 0);
        store.putInt("BANNER_COUNT", 0);
    }

    @Test
    public void bannersFollowTheOpensOfTheDay() {
        controller.onAppOpenDaily();
        assertFalse(controller.isShowAllowed(AdDisplayController.TYPE_BANNER));
        assertTrue(controller.isShowAllowed(AdDisplayController.TYPE_SCREEN));
        controller.onAppOpenDaily();
        assertTrue(controller.isShowAllowed(AdDisplayController.TYPE_BANNER));
        for (int i = 0; i < 3; i++) controller.recordBannerShown();
        for (int i = 0; i < 5; i++) controller.onAppOpenDaily();
        assertEquals(7, store.getInt("APP_DAY_OPEN", 0));
        assertFalse(controller.isShowAllowed(AdDisplayController.TYPE_BANNER));
        assertTrue(controller.isShowAllowed(AdDisplayController.TYPE_SPLASH));
    }

    @Test
    public void aNewDayResetsTheCounters() {
        controller.recordSplashShown();
        store.putInt("APP_DAY_OPEN", 9);
        store.putLong("SHOW_LAST_TIME", System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        controller.onAppOpenDaily();
        assertEquals(1, store.getInt("APP_DAY_OPEN", 0));
        assertEquals(0, store.getInt("SPLASH_COUNT", -1));
        assertFalse(controller.isShowAllowed(AdDisplayController.TYPE_NONE));
    }

    @Test
    public void aShowCheckOvernightLeavesTheNewDayToTheOpen() {
        store.putInt("APP_DAY_OPEN", 9);
        store.putLong("SHOW_LAST_TIME", System.currentTimeMillis() - 25 * 60 * 60 * 1000L);
        assertFalse(controller.isShowAllowed(AdDisplayController.TYPE_BANNER));
        controller.onAppOpenDaily();
        assertEquals(1, store.getInt("APP_DAY_OPEN", 0));
    }
}
