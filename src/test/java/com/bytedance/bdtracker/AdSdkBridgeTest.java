package com.bytedance.bdtracker;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.miaozhen.mzmonitor.MZMonitor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK start AdApi.init runs (AdApi itself joins with the other torch areas): the torch's own
 * platform and the MiaoZhen module are found, and the monitor service then starts and stops a
 * view track.
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkBridgeTest {
    @Test
    public void startFindsTheTorchPlatformAndTheMonitorModule() {
        AdSdkBridge.getInstance().init(RuntimeEnvironment.getApplication());
        assertTrue(AdPlatforms.getNativePlatforms().contains(1));
        Object track = MonitorTrackService.getInstance().dispatch(106001, "http://mz.example/v",
                new View(RuntimeEnvironment.getApplication()));
        assertTrue(MZMonitor.TRACKS.containsKey(track));
        MonitorTrackService.getInstance().dispatch(106003, track);
        assertFalse(MZMonitor.TRACKS.containsKey(track));
    }
}
